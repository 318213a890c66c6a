/*
 * Tests the order detail of a red-pocket campaign, which places an order by sending one cart-add
 * request per good. setUp logs in, opens the campaign list, checks its two entries, taps the
 * first, and starts the detail with the intent that tap produced. The tests count requests to the
 * cart-add path and read their proId and amount fields from the log kept by the server. answerOnce
 * replaces the server's next reply on a path, which lets a test make one add fail. The test shows
 * a stock-short reply and a failure reply are handled differently.
 */
package com.veltanex.leyou_shop.feas.yeyun_red_pocket.redpocket_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Order from a red-pocket campaign (红包订单): its goods go into the cart one by one. */
@RunWith(RobolectricTestRunner.class)
public class RedPocketOrderJobsTest {

    /**
     * A detail for the first campaign, started again before each test.
     */
    private YeyunRedPocketOrderDetailActivity detail;

    @Before
    public void setUp() throws Exception {
        AppRun.login();
        YeyunRedPocketOrderActivity campaigns = AppRun.start(YeyunRedPocketOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YeyunRedPocketOrderActivity.class));
        ListView list = campaigns.findViewById(R.id.lv_redpocket_order_can_place);
        AppRun.layOut(list);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(AppRun.textList(list).contains("订货满500返8.88元红包"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = AppRun.nextStarted();
        assertEquals(YeyunRedPocketOrderDetailActivity.class.getName(), open.getComponent().getClassName());
        // The detail is started with the very intent the list produced, so its extras identify the
        // campaign.
        detail = AppRun.start(YeyunRedPocketOrderDetailActivity.class, open);
    }

    private int cartAdds() {
        // Counts every cart-add request in the test so far, across every detail page opened in it.
        return AppRun.sent("api/cola/app/cart/vaiNew/add");
    }

    /** The amount each good of the campaign was added to the cart with, by product id. */
    private static java.util.Map<String, String> addedAmounts() {
        java.util.Map<String, String> amounts = new java.util.HashMap<>();
        for (StandInServer.Request r : AppRun.server().requests()) {
            // The leading slash is stripped so that logged paths compare equal to the form AppRun
            // uses. A later add of the same product overwrites an earlier one in the map.
            if (r.path.replaceFirst("^/", "").equals("api/cola/app/cart/vaiNew/add")) {
                amounts.put(r.field("proId"), r.field("amount"));
            }
        }
        return amounts;
    }

    @Test
    public void placeOrderAddsEveryGoodToTheCartThenCloses() {
        // Collects every text under the page's content view.
        List<String> shown = AppRun.textList(detail.findViewById(android.R.id.content));
        assertTrue(shown.contains("经典可乐 330ml×24"));
        assertTrue(shown.contains("数量：6箱"));
        assertFalse(shown.contains("库存不足"));
        AppRun.click(detail, R.id.tv_go_to_place_order);
        // The campaign has two goods, so there are two adds: product 101 with 6 and product 102
        // with 4.
        assertEquals(2, cartAdds());
        assertEquals("6", addedAmounts().get("101"));
        assertEquals("4", addedAmounts().get("102"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aShortGoodIsSkippedButAFailureStopsTheChain() {
        // Only the first add gets code 6. That good is reported in a toast, the second add still
        // goes out, and the page closes.
        AppRun.server().answerOnce("api/cola/app/cart/vaiNew/add", "{\"code\":6,\"message\":\"库存不足\",\"data\":[]}");
        AppRun.click(detail, R.id.tv_go_to_place_order);
        assertEquals(2, cartAdds());
        assertTrue(detail.isFinishing());
        assertEquals("经典可乐 330ml×24库存不足", AppRun.toast());

        YeyunRedPocketOrderDetailActivity again = AppRun.start(YeyunRedPocketOrderDetailActivity.class, detail.getIntent());
        // Code 3 on the first add of a second page stops the chain: the total goes from 2 to 3 and
        // the page stays open.
        AppRun.server().answerOnce("api/cola/app/cart/vaiNew/add", "{\"code\":3,\"message\":\"网络繁忙\"}");
        AppRun.click(again, R.id.tv_go_to_place_order);
        assertEquals("网络繁忙，请稍后重试", AppRun.toast());
        assertEquals(3, cartAdds());
        assertTrue(!again.isFinishing());
    }
}
