/*
 * Converts dp to pixels and rounds the result, e.g. 10dp at density 1.5 gives 15.5, cast to 15.
 */
package hongbao.app.common.utils;

import android.content.Context;

/**
 * dp to pixel conversion.
 */
public class DipToPx {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
