/*
 * Classifies the active connection as none, Wi-Fi or mobile, as one of three int codes that
 * NetworkUtil checks against NONE.
 */
package hongbao.app.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Kind of the current connection.
 */
public class NetState {

    public static final int NONE = 0;
    public static final int WIFI = 1;
    public static final int MOBILE = 2;

    /**
     * 0 no connection, 1 Wi-Fi, 2 mobile or other.
     */
    @SuppressWarnings("deprecation")
    public static int getNetState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return NONE;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is not connected, such as one still connecting, counts as
        // none.
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        // Every type other than Wi-Fi, Ethernet included, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
    }
}
