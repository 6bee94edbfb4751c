package hongbao.app.cart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import hongbao.app.Server;
import hongbao.app.Ui;
import hongbao.app.common.base.App;
import hongbao.app.module.main.MainActivity;

/** Steps only the cart tests take: open screens as the shop opens them, hand back results, the user's orders. */
final class CartSteps {
    private CartSteps() {
    }

    /** Hands a finished screen's result back to the activity that started it for a result. */
    static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** MainActivity as Transfer opens it for a place where the market is open (ifOpen 1). */
    static MainActivity main() {
        App.getInstance().setIfOpen(1);
        return start(MainActivity.class, new Intent().putExtra("ifToPublic", 1));
    }

    /** Waits until the view with this id shows exactly this text. */
    static void waitShows(final Activity activity, final int id, final String value) throws Exception {
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return value.equals(Ui.textOf(activity, id));
            }
        });
    }

    /** The user's orders, newest first (empty when the server answers 30000). */
    static JsonArray orders(String mobile) throws Exception {
        JsonObject env = Server.postAs(mobile, "mall/order/getorders", "pageSize", "20", "pageNumber", "1",
                "status", "");
        return env.has("resultCode") ? env.getAsJsonArray("resultCode") : new JsonArray();
    }
}
