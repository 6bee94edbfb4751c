package hongbao.app.common.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a comma-separated list (e.g. evaluation picture URLs).
 */
public class ConvertStrToArray {

    /**
     * "a,b,,c" gives {"a","b","c"}: items are trimmed and empty ones dropped; null gives {}.
     */
    public static String[] convertStrToArray(String str) {
        List<String> items = new ArrayList<String>();
        if (str != null) {
            for (String item : str.split(",")) {
                if (item.trim().length() > 0) {
                    items.add(item.trim());
                }
            }
        }
        return items.toArray(new String[items.size()]);
    }
}
