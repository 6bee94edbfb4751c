// Stand-in for the Wantu (alibaba media) SDK's upload options (the real SDK is not available here).
package com.alibaba.sdk.android.media.upload;

/**
 * Options of one upload: the file name (and an optional folder) the file is stored under.
 * Build with {@code new UploadOptions.Builder().name("a.jpg").build()}.
 */
public class UploadOptions {

    private final String name;
    private final String dir;

    private UploadOptions(String name, String dir) {
        this.name = name;
        this.dir = dir;
    }

    public String getName() {
        return name;
    }

    public String getDir() {
        return dir;
    }

    public static class Builder {
        private String name;
        private String dir;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder dir(String dir) {
            this.dir = dir;
            return this;
        }

        public UploadOptions build() {
            return new UploadOptions(name, dir);
        }
    }
}
