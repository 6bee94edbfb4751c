package hongbao.app.common.utils;

import com.alibaba.sdk.android.media.upload.UploadOptions;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Helpers for picture uploads through the Wantu service.
 */
public class WantuPic {

    /** Background threads that shrink pictures and start their uploads. */
    public static final ExecutorService SERVICE = Executors.newFixedThreadPool(3);

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * Upload options storing the file under name (e.g. "android-x1y2-0.jpg").
     */
    public static UploadOptions option(String name) {
        return new UploadOptions.Builder().name(name).build();
    }

    /**
     * 16 random lower-case letters and digits, for unique file names.
     */
    public static String getRandomString() {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
