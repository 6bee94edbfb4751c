package hongbao.app.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import hongbao.app.R;
import hongbao.app.Ui;
import hongbao.app.common.base.App;
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.manager.FragmentManage;
import hongbao.app.module.manager.unitary.CardPagerAdapter;
import hongbao.app.module.manager.unitary.Unitary;
import hongbao.app.module.manager.unitary.UnitaryDetails;
import hongbao.app.module.manager.unitary.UnitaryShop;
import hongbao.app.module.manager.unitary.UnitaryStatements;
import hongbao.stubserver.StubServer;

/** Steps shared by the treasure tests: reach the screens the way the user does, read the server. */
final class TreasureUi {
    private TreasureUi() {
    }

    /** 我的 tab → the first image (一元夺宝) → Unitary, once its cards are there. */
    static Unitary openUnitary() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("ifToPublic", 1)).setup().get();
        Ui.withText(main, "我的").performClick();
        final View[] mine = new View[1];
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
                    if (f instanceof FragmentManage && f.getView() != null) {
                        mine[0] = f.getView();
                    }
                }
                return mine[0] != null;
            }
        });
        mine[0].findViewById(R.id.iv_one).performClick();
        final Unitary unitary = Ui.next(main, Unitary.class);
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager(unitary).getAdapter() != null && currentCard(unitary) != null;
            }
        });
        return unitary;
    }

    static ViewPager pager(Unitary unitary) {
        return (ViewPager) unitary.findViewById(R.id.viewPager);
    }

    /** The card in the middle of the pager. */
    static View currentCard(Unitary unitary) {
        ViewPager pager = pager(unitary);
        return ((CardPagerAdapter) pager.getAdapter()).getCardViewAt(pager.getCurrentItem());
    }

    /** Swipes until the middle card shows this title, taps it and returns the detail screen. */
    static ActivityController<UnitaryDetails> openCard(Unitary unitary, String title) throws Exception {
        ViewPager pager = pager(unitary);
        for (int k = 0; k < 5 && !title.equals(text(currentCard(unitary), R.id.tv_title)); k++) {
            pager.setCurrentItem(pager.getCurrentItem() + 1, false);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        View card = currentCard(unitary);
        if (!title.equals(text(card, R.id.tv_title))) {
            fail("no card " + title);
        }
        card.performClick();
        ActivityController<UnitaryDetails> c = build(unitary, UnitaryDetails.class);
        detailsLoaded(c.get());
        return c;
    }

    /** Like Ui.next, but hands back the controller (to pause and resume the screen). */
    static <T extends Activity> ActivityController<T> build(final Activity from, Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup();
    }

    /** Waits until the detail screen shows its period. */
    static UnitaryDetails detailsLoaded(final UnitaryDetails details) throws Exception {
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(details.getWindow().getDecorView(), R.id.tv_phase).startsWith("第");
            }
        });
        return details;
    }

    static String text(View root, int id) {
        if (root == null) {
            return "";
        }
        View v = root.findViewById(id);
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    /** Waits for a list to show at least n rows. */
    static void waitRows(final ListView list, final int n) throws Exception {
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() >= n;
            }
        });
    }

    static void waitToast(final String text) throws Exception {
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** GET on the stand-in server (path from its root plus query); the reply body. */
    static String get(String pathAndQuery) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(StubServer.shared().url() + pathAndQuery).openConnection();
        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = in.readLine()) != null) {
            sb.append(line);
        }
        in.close();
        return sb.toString();
    }

    /** POST on the stand-in server with a urlencoded form; the reply body. */
    static String post(String path, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(StubServer.shared().url() + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.getOutputStream().write(form.getBytes("UTF-8"));
        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = in.readLine()) != null) {
            sb.append(line);
        }
        in.close();
        return sb.toString();
    }

    /** The user's points as the server holds them. */
    static String points() throws Exception {
        String info = get("api/user/getuserinfo?token=" + App.getInstance().getToken());
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"peachNum\":(\\d+)").matcher(info);
        return m.find() ? m.group(1) : info;
    }

    /** Tap 参与 on the detail screen, pick a count with the quick pick (0 = leave 1), go on to checkout. */
    static ActivityController<UnitaryStatements> checkout(UnitaryDetails details, int quickPick) throws Exception {
        details.findViewById(R.id.ll_pay).performClick();
        UnitaryShop shop = Ui.next(details, UnitaryShop.class);
        if (quickPick == 5) {
            shop.findViewById(R.id.tv_five).performClick();
        } else if (quickPick == 10) {
            shop.findViewById(R.id.tv_ten).performClick();
        }
        shop.findViewById(R.id.confirm).performClick();
        return build(shop, UnitaryStatements.class);
    }

    /** Waits until checkout shows the (default) address, then confirms. */
    static void confirmWithAddress(final UnitaryStatements pay) throws Exception {
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(pay.getWindow().getDecorView(), R.id.tv_address).length() > 0;
            }
        });
        pay.findViewById(R.id.confirm).performClick();
        waitToast("参与成功");
    }

    /** Waits until the view with this text is shown. */
    static void waitText(final Activity a, final String text) throws Exception {
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Ui.withText(a, text) != null;
            }
        });
    }
}
