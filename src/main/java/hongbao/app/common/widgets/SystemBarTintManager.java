package hongbao.app.common.widgets;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Tints the status bar of an activity's window with a colour resource.
 */
public class SystemBarTintManager {

    private final Window window;
    private final Activity activity;
    private boolean statusBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
        this.window = activity.getWindow();
    }

    /**
     * While disabled, setStatusBarTintResource changes nothing.
     */
    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintEnabled = enabled;
        if (enabled && Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    /**
     * @param res a colour resource, e.g. R.color.black
     */
    public void setStatusBarTintResource(int res) {
        if (statusBarTintEnabled && Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(activity.getResources().getColor(res));
        }
    }
}
