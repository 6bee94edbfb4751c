package hongbao.app.common.utils;

/**
 * String checks.
 */
public class StringUtils {

    /**
     * True for null, "" or blanks only.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
