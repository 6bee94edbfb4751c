package hongbao.app.common.utils;

import java.util.Calendar;

/**
 * Today's date as shown in the life-information headers.
 */
public class DateString {

    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * e.g. "5月12日 星期六".
     */
    public static String StringData() {
        Calendar c = Calendar.getInstance();
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        String week = WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
        return month + "月" + day + "日 " + week;
    }
}
