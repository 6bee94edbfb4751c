package hongbao.app.treasure;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.concurrent.Callable;

import org.robolectric.android.controller.ActivityController;

import hongbao.app.R;
import hongbao.app.Server;
import hongbao.app.Ui;
import hongbao.app.common.base.App;
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.manager.FragmentManage;
import hongbao.app.module.manager.unitary.CardPagerAdapter;
import hongbao.app.module.manager.unitary.Unitary;
import hongbao.app.module.manager.unitary.UnitaryDetails;
import hongbao.app.module.manager.unitary.UnitaryShop;
import hongbao.app.module.manager.unitary.UnitaryStatements;

/** Steps shared by the treasure tests: reach the screens the way the user does, read the server. */
final class TreasureUi {
    private TreasureUi() {
    }

    /** 我的 tab → the first image (一元夺宝) → Unitary, once its cards are there. */
    static Unitary openUnitary() throws Exception {
        final MainActivity main = Ui.mainScreen();
        Ui.withText(main, "我的").performClick();
        final View[] mine = new View[1];
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                mine[0] = Ui.fragmentView(main, FragmentManage.class);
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
        for (int k = 0; k < 5 && !title.equals(Ui.textOf(currentCard(unitary), R.id.tv_title)); k++) {
            pager.setCurrentItem(pager.getCurrentItem() + 1, false);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        View card = currentCard(unitary);
        if (!title.equals(Ui.textOf(card, R.id.tv_title))) {
            fail("no card " + title);
        }
        card.performClick();
        ActivityController<UnitaryDetails> c = Ui.nextController(unitary, UnitaryDetails.class);
        detailsLoaded(c.get());
        return c;
    }

    /** Waits until the detail screen shows its period. */
    static UnitaryDetails detailsLoaded(final UnitaryDetails details) throws Exception {
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Ui.textOf(details.getWindow().getDecorView(), R.id.tv_phase).startsWith("第");
            }
        });
        return details;
    }

    /** The user's points as the server holds them. */
    static String points() throws Exception {
        String info = Server.getText("api/user/getuserinfo", "token", App.getInstance().getToken());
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
        return Ui.nextController(shop, UnitaryStatements.class);
    }

    /** Waits until checkout shows the (default) address, then confirms. */
    static void confirmWithAddress(final UnitaryStatements pay) throws Exception {
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Ui.textOf(pay.getWindow().getDecorView(), R.id.tv_address).length() > 0;
            }
        });
        pay.findViewById(R.id.confirm).performClick();
        Ui.waitForToast("参与成功");
    }
}
