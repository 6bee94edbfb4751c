package hongbao.app.letters;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import hongbao.app.Server;
import hongbao.app.Ui;
import hongbao.app.module.chickenFeatherMessage.FragmentChickenFeatherMessage;
import hongbao.app.module.main.MainActivity;

/** Steps only the letter (碰碰球) and IM tests take: the 碰碰球 tab and the server's unread count. */
final class LettersUi {
    private LettersUi() {
    }

    /** MainActivity with its 碰碰球 tab selected. */
    static MainActivity lettersTab() throws Exception {
        return lettersTab(Ui.mainScreen());
    }

    /** The running main screen brought (back) to its 碰碰球 tab. */
    static MainActivity lettersTab(MainActivity main) throws Exception {
        Ui.chooseTab(main, "碰碰球");
        shadowOf(Looper.getMainLooper()).idle();
        Ui.waitForReplies();
        return main;
    }

    /** The 碰碰球 tab's fragment view inside MainActivity. */
    static View letters(MainActivity main) {
        View tab = Ui.fragmentView(main, FragmentChickenFeatherMessage.class);
        if (tab == null) {
            fail("the 碰碰球 tab is not shown");
        }
        return tab;
    }

    /** All unread IM messages of the account, as the server counts them. */
    static int unread(String accountId) throws Exception {
        return Server.get("sdk/im/unread", "userId", accountId).get("resultCode").getAsInt();
    }
}
