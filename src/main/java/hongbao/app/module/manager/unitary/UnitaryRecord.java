/*
 * Activity that shows UnitaryWinningRecordFragment and keeps a static reference to itself while it
 * is alive.
 */
package hongbao.app.module.manager.unitary;

import android.os.Bundle;

import hongbao.app.R;
import hongbao.app.common.base.BaseFragmentActivity;

/**
 * 夺宝记录: hosts UnitaryWinningRecordFragment (my entries). The fragment closes this screen
 * through instance to go back to 一元专区.
 */
public class UnitaryRecord extends BaseFragmentActivity {
    public static UnitaryRecord instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.unitary_record);
        setTitleImg(0, "夺宝记录", 0);
        // On recreation the fragment manager restores the fragment itself, so it is added only on
        // first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_content, new UnitaryWinningRecordFragment())
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, so destroying an older screen does not drop a
        // newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
