package hongbao.app.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Network checks.
 */
public class NetworkUtil {

    /**
     * True when a connection is up; false for a null context.
     */
    public static boolean isNetworkAvailable(Context context) {
        return context != null && NetState.getNetState(context) != NetState.NONE;
    }

    /**
     * Opens the system's network settings.
     */
    public static void setNetworkMethod(Activity activity) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
