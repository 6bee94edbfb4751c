package hongbao.app.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Ui;
import hongbao.app.common.data.mode.UserPrivacyModule;
import hongbao.stubserver.StubServer;

/** The 我的 tab shows the user's nickname, points, 甩啦币, order badges and role entries. */
@RunWith(AppTestRunner.class)
public class AccountSummaryTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    @Test
    public void mineTabShowsTheServersFigures() throws Exception {
        Ui.login("13800000001");
        final View mine = MineUi.mine(MineUi.mineTab().get());
        // the order counts arrive in their own reply
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mine.findViewById(R.id.aftv_get_num).getVisibility() == View.VISIBLE;
            }
        });

        assertEquals("张三", Ui.textOf(mine, R.id.tv_nickname));
        assertEquals("100", Ui.textOf(mine, R.id.tv_money_bag));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_sl_money).getVisibility());
        assertEquals("甩啦币：20", Ui.textOf(mine, R.id.tv_sl_money));
        // one order waits to be received, one item to be evaluated; nothing to pay or send
        assertEquals("1", Ui.textOf(mine, R.id.aftv_get_num));
        assertEquals("1", Ui.textOf(mine, R.id.aftv_evaluate_num));
        assertEquals(View.GONE, mine.findViewById(R.id.aftv_payment_num).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.aftv_deliver_num).getVisibility());
        // adAdmin/imAdmin "2" (an authorised merchant, not an authoriser) shows no authorisation entries
        assertEquals(View.GONE, mine.findViewById(R.id.rl_lao_sq).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.rl_company_sq).getVisibility());
        // the user data is saved for the other screens
        assertEquals("张三", new UserPrivacyModule(null).Load().getNickName());
    }
}
