// Stand-in for the alibaba wxlib process utility (the real SDK is not available here).
// The app runs in one process, so it is always the main one and never the TCMS service process.
package com.alibaba.wxlib.util;

import android.content.Context;

/**
 * Which process the code runs in.
 */
public class SysUtil {

    public static boolean isMainProcess() {
        return true;
    }

    public static boolean isTCMSServiceProcess(Context context) {
        return false;
    }
}
