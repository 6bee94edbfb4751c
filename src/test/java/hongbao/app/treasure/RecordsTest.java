/*
 * Signs in as 李四, who holds 3 entries in period 12 of 信阳毛尖 and won period 11. From the record list
 * it opens the period 12 detail screen. From there it checks the user's numbers, the past draws,
 * the winners' shows and the picture-text details. Each screen is opened from the same detail
 * screen with Ui.next, and the checks rely on the stub server's seed data, which setUp resets.
 */
package hongbao.app.treasure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Ui;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.manager.unitary.AgoTheLottery;
import hongbao.app.module.manager.unitary.TheSunRecord;
import hongbao.app.module.manager.unitary.Unitary;
import hongbao.app.module.manager.unitary.UnitaryDetails;
import hongbao.app.module.manager.unitary.UnitaryPicTextDetails;
import hongbao.app.module.manager.unitary.UnitaryRecord;
import hongbao.app.module.manager.unitary.UnitaryWinning;
import hongbao.stubserver.StubServer;

/** My records, my numbers, past winners, winners' shows and the picture-text details. */
@RunWith(AppTestRunner.class)
public class RecordsTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    @Test
    public void recordsPastWinnersAndShows() throws Exception {
        // 李四 holds 3 entries of 信阳毛尖 period 12 and won period 11
        Ui.login("13800000002");
        Unitary unitary = TreasureUi.openUnitary();
        unitary.findViewById(R.id.iv_unitary_record).performClick();
        UnitaryRecord record = Ui.next(unitary, UnitaryRecord.class);
        ListView mine = ((PullToRefreshListView) record.findViewById(R.id.list_view)).getRefreshableView();
        // Two rows are expected, one for each period 李四 is in: period 12 still open and period 11
        // already won.
        Ui.waitForRows(mine, 2);
        Ui.waitForText(record, "进行中  剩余17人次");
        Ui.waitForText(record, "中奖号码:10000002");

        // Row 0 is the open period, so the detail screen must show 第12期.
        shadowOf(mine).performItemClick(0);
        UnitaryDetails details = TreasureUi.detailsLoaded(Ui.next(record, UnitaryDetails.class));
        assertEquals("第12期", Ui.textOf(details.getWindow().getDecorView(), R.id.tv_phase));
        Ui.waitForText(details, "您参与3次抢宝活动");

        // Tapping the entry count opens the user's numbers; the grid must hold one cell for each
        // of the 3 entries.
        Ui.withText(details, "您参与3次抢宝活动").performClick();
        UnitaryWinning numbers = Ui.next(details, UnitaryWinning.class);
        assertEquals(3, ((RecyclerView) numbers.findViewById(R.id.recycler_view_grid)).getAdapter().getItemCount());

        details.findViewById(R.id.ll_past).performClick();
        AgoTheLottery past = Ui.next(details, AgoTheLottery.class);
        // Exactly one past draw exists before period 12, period 11, and 李四 is its winner with
        // 10000002.
        Ui.waitForRows(((PullToRefreshListView) past.findViewById(R.id.list_view)).getRefreshableView(), 1);
        Ui.waitForText(past, "第11期");
        Ui.waitForText(past, "得宝用户：李四");
        Ui.waitForText(past, "揭晓号码：10000002");

        details.findViewById(R.id.ll_the_sun).performClick();
        TheSunRecord shows = Ui.next(details, TheSunRecord.class);
        Ui.waitForText(shows, "茶叶收到了，很香！");
        Ui.waitForText(shows, "李四");

        details.findViewById(R.id.ll_list_sea).performClick();
        UnitaryPicTextDetails pics = Ui.next(details, UnitaryPicTextDetails.class);
        // The picture-text details are expected to have exactly one row.
        assertEquals(1, ((ListView) pics.findViewById(R.id.list_view)).getAdapter().getCount());
    }
}
