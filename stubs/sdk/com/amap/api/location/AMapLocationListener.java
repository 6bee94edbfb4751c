// Stand-in for the AMap location SDK's listener interface (the real SDK is not available here).
package com.amap.api.location;

/**
 * Receives the result of a location request.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
