/*
 * Finds the name of the process this code runs in by matching its pid against the running app
 * processes.
 */
package hongbao.app.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Process information.
 */
public class SystemUtil {

    /**
     * Name of the current process; the package name when it cannot be found.
     */
    public static String getProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            // getRunningAppProcesses can return null, in which case the lookup is skipped.
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        // Fallback is the package name, the default name of the main process, so a secondary
        // process is then not told apart.
        return context.getPackageName();
    }
}
