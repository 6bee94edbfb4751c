package hongbao.app.common.utils.pic;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Ordering of uploaded picture addresses.
 */
public class Utils {

    /** The picture's index: the number after the last "-" of a name like "android-x1y2-3.jpg". */
    private static final Pattern INDEX = Pattern.compile("-(\\d+)\\.[A-Za-z]+");

    /**
     * Orders picture addresses by the index in their file name (the order the user picked them);
     * addresses without one keep text order, before the indexed ones.
     */
    public static Comparator<String> sort() {
        return new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                int ia = index(a);
                int ib = index(b);
                if (ia != ib) {
                    return ia < ib ? -1 : 1;
                }
                return String.valueOf(a).compareTo(String.valueOf(b));
            }
        };
    }

    private static int index(String url) {
        if (url == null) {
            return -1;
        }
        Matcher m = INDEX.matcher(url);
        int index = -1;
        while (m.find()) {
            try {
                index = Integer.parseInt(m.group(1));
            } catch (NumberFormatException e) {
                index = -1;
            }
        }
        return index;
    }
}
