// Stand-in for the umeng social SDK's entity (the real SDK is not available here).
package com.umeng.socialize.bean;

/**
 * The share service's entity, named by its descriptor.
 */
public class SocializeEntity {

    private final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }

    public String getDescriptor() {
        return descriptor;
    }
}
