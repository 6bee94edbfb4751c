/*
 * Follows the home banner with id into to SLLove, whose ViewPager shows the flash-sale products as
 * cards; it checks one card's free-freight text and finish marker, then clicks the card and checks
 * that SLLoveDetails opens with id 1201, the same title and the 薰衣草 text.
 */
package hongbao.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Ui;
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.sendFlash.activity.SLLove;
import hongbao.app.module.sendFlash.activity.SLLoveDetails;
import hongbao.stubserver.StubServer;

/** The home banner opens the flash-sale cards; a card opens its product. */
@RunWith(AppTestRunner.class)
public class FlashSaleCardsTest {

    @Before
    public void setUp() {
        // Each test starts from a reset server.
        StubServer.shared().reset();
    }

    @Test
    public void bannerShowsCardsAndACardOpensItsDetail() throws Exception {
        MainActivity main = Steps.main();
        Steps.homeTiles(main);
        View banner = main.findViewById(R.id.into);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        SLLove cards = Ui.next(main, SLLove.class);
        ViewPager pager = (ViewPager) cards.findViewById(R.id.viewPager);

        // the current card and its neighbours: the two flash-sale products, in turn
        View washing = Ui.waitForText(cards, "限时抢 洗衣液 2kg2kg/瓶");
        // The pager has already laid out the card next to the current one, so the apple card can
        // be found without swiping.
        assertNotNull(Ui.withText(pager, "限时抢 苹果 5斤5斤/箱"));
        // Climbs from the title to the pager's direct child, the whole card.
        View card = (View) washing.getParent();
        while (card.getParent() != pager) {
            card = (View) card.getParent();
        }
        assertEquals("满39元包邮", ((TextView) card.findViewById(R.id.tv_express)).getText().toString());
        // The iv_finish marker stays hidden on this card.
        assertEquals(View.GONE, card.findViewById(R.id.iv_finish).getVisibility());

        card.findViewById(R.id.rl_card).performClick();
        SLLoveDetails detail = Ui.next(cards, SLLoveDetails.class);
        // Clicking the card's rl_card area opens the detail for product 1201.
        assertEquals("1201", detail.getIntent().getStringExtra("id"));
        Ui.waitForText(detail, "限时抢 洗衣液 2kg2kg/瓶");
        assertNotNull(Ui.withText(detail.getWindow().getDecorView(), "薰衣草"));
    }
}
