// Stand-in for the AMap location SDK's client (the real SDK is not available here).
// It answers from the system property "hongbao.location" ("city,district"); with none set it
// reports a failed fix (error code 12), as the SDK does when no position can be had.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Location client: each startLocation() delivers one result to the listener, posted on the
 * main looper. stopLocation() and onDestroy() drop a result that has not been delivered yet.
 */
public class AMapLocationClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option;
    private AMapLocationListener listener;
    private Runnable pending;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        cancelPending();
        final AMapLocation location = currentLocation();
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        };
        mainHandler.post(pending);
    }

    public void stopLocation() {
        cancelPending();
    }

    public void onDestroy() {
        cancelPending();
        listener = null;
    }

    private void cancelPending() {
        if (pending != null) {
            mainHandler.removeCallbacks(pending);
            pending = null;
        }
    }

    /** Builds the answer from "hongbao.location"; unset or malformed gives a failure. */
    private static AMapLocation currentLocation() {
        String value = System.getProperty("hongbao.location");
        if (value != null) {
            String[] parts = value.split(",", 2);
            if (parts.length == 2 && parts[0].trim().length() > 0) {
                return new AMapLocation(parts[0].trim(), parts[1].trim());
            }
        }
        return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位失败");
    }
}
