package hongbao.app.common.base;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import hongbao.app.module.splash.OpenLocation;
import hongbao.app.module.splash.Welcome;

import java.util.ArrayList;
import java.util.List;

/**
 * Start screens' base: on resume (while isNeedCheck) it checks the location permissions and sets
 * Welcome.permissonNum / OpenLocation.permissonNum: 1 = may locate, 0 = denied. Missing
 * permissions are requested; the answer arrives in onRequestPermissionsResult, after which the
 * system resumes the screen again and the subclass reads the new value.
 */
public class CheckPermissionsActivity extends Activity {

    private static final int PERMISSON_REQUESTCODE = 0;

    /** 需要进行检测的权限 */
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /** Whether the next onResume checks the permissions; cleared once the user has answered. */
    protected boolean isNeedCheck = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedCheck) {
            checkPermissions(needPermissions);
        }
    }

    private void checkPermissions(String... permissions) {
        List<String> denied = findDeniedPermissions(permissions);
        if (denied.isEmpty()) {
            setPermissonNum(1);
        } else if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(denied.toArray(new String[denied.size()]), PERMISSON_REQUESTCODE);
        } else {
            setPermissonNum(0);
        }
    }

    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSON_REQUESTCODE) {
            setPermissonNum(verifyPermissions(grantResults) ? 1 : 0);
            isNeedCheck = false;
        }
    }

    private boolean verifyPermissions(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void setPermissonNum(int num) {
        Welcome.permissonNum = num;
        OpenLocation.permissonNum = num;
    }
}
