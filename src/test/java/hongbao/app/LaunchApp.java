package hongbao.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import hongbao.stubserver.StubServer;

/**
 * Not a test: "starts the app" under Robolectric against the stand-in server. Excluded from the
 * normal surefire run; run it with  mvn -q test -Dtest=LaunchApp  [-Dhongbao.location=郑州市,金水区]
 * It opens the LAUNCHER activity from AndroidManifest.xml, follows each activity it starts up to
 * MainActivity and writes a PNG of each screen to target/screenshots/.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        System.out.println("Server: " + StubServer.shared().url());
        if (System.getProperty("hongbao.location") == null) {
            System.setProperty("hongbao.location", "郑州市,金水区");
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            throw new IllegalStateException("no LAUNCHER activity in the manifest of " + pkg);
        }
        intent.setClassName(pkg, info.activityInfo.name);
        for (int step = 0; intent != null && step < 10; step++) {
            String name = intent.getComponent().getClassName();
            System.out.println("Starting " + name);
            Activity activity = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(name), intent).setup().get();
            Intent next = null;
            for (int i = 0; i < 200 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
                next = shadowOf(activity).getNextStartedActivity();
                if (next != null && next.getComponent() == null) {
                    next = null; // a system screen (settings), not ours
                }
            }
            File png = Screenshots.capture(activity, step + "-" + activity.getClass().getSimpleName());
            System.out.println("Screenshot: " + png.getAbsolutePath());
            if (name.endsWith(".MainActivity")) {
                break;
            }
            intent = next;
        }
    }
}
