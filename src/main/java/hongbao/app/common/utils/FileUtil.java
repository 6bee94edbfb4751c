/*
 * Tells whether a path names an existing file or folder; null gives false.
 */
package hongbao.app.common.utils;

import java.io.File;

/**
 * File checks.
 */
public class FileUtil {

    public static boolean checkFileExist(String path) {
        return path != null && new File(path).exists();
    }
}
