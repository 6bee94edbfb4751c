// Stand-in for the AMap location SDK's location result (the real SDK is not available here).
package com.amap.api.location;

/**
 * One location result: error code 0 with city/district/address, or a failure code.
 */
public class AMapLocation {

    /** Error code the stand-in uses when no location is configured (as the SDK reports a failed fix). */
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;

    private int errorCode;
    private String errorInfo = "";
    private String city = "";
    private String district = "";
    private String address = "";

    AMapLocation(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    AMapLocation(String city, String district) {
        this.errorCode = 0;
        this.errorInfo = "success";
        this.city = city;
        this.district = district;
        this.address = city + district;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }
}
