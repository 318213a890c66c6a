/*
 * Robolectric tests of a platform package campaign. The first walks from the category tab through
 * the campaign detail, the settle screen, submission and the order detail, checking screen text
 * and the requests and orders the server recorded. The second queues detail answers that mark the
 * campaign sold out or already joined, and checks that confirming is disabled and no confirm
 * request is sent. setUp logs in before each test, and the first test logs in again with its own
 * account.
 */
package com.veltanex.leyou_shop.feas.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivity;
import com.veltanex.leyou_shop.feas.activity.order.PlatTcOrderSettleActivity;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** A platform package campaign (套餐会场) from the category list, confirmed and ordered. */
@RunWith(RobolectricTestRunner.class)
public class PlatTcJobsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.login();
    }

    @Test
    public void confirmTheCampaignThenSubmitTheOrder() throws Exception {
        // 套餐会场 of the category tab lists the two campaigns; the first opens its own detail
        Activity main = AppRun.showTab(AppRun.login("13800000008"), 1);
        ExpandableListView menu = main.findViewById(R.id.expand_list);
        // Group index 3 is the fourth group of the menu, the 套餐会场 one.
        int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(3));
        menu.performItemClick(null, flat, 0);
        AppRun.settle();
        RecyclerView campaigns = main.findViewById(R.id.product_list_view);
        // The campaign list holds exactly the two campaigns.
        assertEquals(2, campaigns.getAdapter().getItemCount());
        AppRun.row(campaigns, 0).performClick();
        Activity detail = AppRun.follow(main);
        assertEquals(ProductDetailPlatTcActivity.class, detail.getClass());
        // its two goods, one of each, and their total; one set a store
        List<String> shownDetail = AppRun.textList(detail.findViewById(android.R.id.content));
        assertTrue(shownDetail.toString(), shownDetail.containsAll(Arrays.asList("夏日畅饮活动", "雪碧 500ml×24", "500ml×24*1", "330ml×24*1", "104.00")));
        // One set is the limit, so + past it shows the toast instead of raising the count.
        AppRun.click(detail, R.id.activity_product_detail_num_jia);
        assertEquals("限购1套", AppRun.toast());

        AppRun.click(detail, R.id.tv_confirm_order);
        // The confirm request names the opened campaign, id 479.
        assertEquals("479", AppRun.last("api/cola/app/order/plat/activity/confirm", 0).field("activityId"));
        Intent next = AppRun.nextStarted();
        assertEquals(PlatTcOrderSettleActivity.class.getName(), next.getComponent().getClassName());
        Activity settle = AppRun.start(next);
        // the asking account's contact
        assertEquals("钱店主", AppRun.text(settle, R.id.tv_consignee_name));
        // the campaign's goods at the money the detail showed
        List<String> shown = AppRun.textList(AppRun.root(settle));
        // Each good is ¥52.00 x1, and two goods make the ¥104.00 the detail showed.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("经典可乐 330ml×24", "雪碧 500ml×24", "¥52.00x1=¥52.00")));
        assertEquals("¥104.00", AppRun.text(settle, R.id.tv_practical_money));

        AppRun.click(settle, R.id.btn_order_sub);
        // Submission is async: the submit request is followed by a status request for the created
        // order.
        assertNotNull(AppRun.last("api/cola/app/order/plat/activity/order/submit/async", 0));
        assertNotNull(AppRun.last("api/cola/app/order/getOrderCreateStatusNew", 0));
        // popup "0": no payment step, straight to the result
        Intent done = AppRun.nextStarted();
        assertEquals(OrderSubSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("订单提交成功", done.getStringExtra("success_msg"));
        // the order made is first in the order list, at that money
        assertEquals("104.00", AppRun.server().list("orders").get(0).getAsJsonObject().get("payPrice").getAsString());
        String made = AppRun.server().list("orders").get(0).getAsJsonObject().get("orderNum").getAsString();
        // opened from 我的订单, its detail is its own: its number, the campaign's goods, the account's contact
        RecyclerView list = AppRun.root(AppRun.myOrder(done)).findViewById(R.id.order_list_view);
        // Tapping the first order's row opens its detail.
        list.getChildAt(0).findViewById(R.id.order_list_layout).performClick();
        Activity opened = AppRun.start(AppRun.nextStarted());
        // Lay out the detail so its lists and footer hold text before the screen is read.
        AppRun.layOut(AppRun.root(opened));
        String order = AppRun.screen(opened);
        assertTrue(order, order.contains(made) && order.contains("雪碧 500ml×24") && order.contains("钱店主"));
        // and the campaign's gifts, 2 箱 of each of its two, 赠品数量 their count
        assertTrue(order, order.contains("|赠品|经典可乐 330ml×24  x2|【可乐】原味箱 330ml×24|雪碧 500ml×24  x2|"));
        // Two boxes of each of the two gifts give 4.
        assertEquals("4", AppRun.text(opened, R.id.fragment_order_detail_listview_footer_zp_num));
        // its 实付金额 with two decimals, as 订单金额
        assertEquals("104.00", AppRun.text(opened, R.id.order_detail_sfdd));
    }

    @Test
    public void soldOutOrJoinedCampaignsCannotBeOrdered() {
        // The same intent is started twice, each time against a different queued detail answer.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailPlatTcActivity.class).putExtra(ProductDetailPlatTcActivity.KEY_ID, "479");
        // A residue count of 0 marks the campaign as sold out.
        AppRun.server().answerOnce("api/cola/app/goodsVai/plat/activity/details",
                "{\"data\":{\"id\":\"479\",\"ruleType\":\"1\",\"activityTitle\":\"夏日畅饮活动\",\"activityResidueCount\":\"0\",\"activityRules\":[]}}");
        ProductDetailPlatTcActivity soldOut = AppRun.start(ProductDetailPlatTcActivity.class, intent);
        assertEquals("已售罄", AppRun.toast());
        assertTrue(!soldOut.findViewById(R.id.tv_confirm_order).isEnabled());

        // Stock remains, but joinStatus true marks it as already joined.
        AppRun.server().answerOnce("api/cola/app/goodsVai/plat/activity/details",
                "{\"data\":{\"id\":\"479\",\"ruleType\":\"1\",\"activityTitle\":\"夏日畅饮活动\",\"activityResidueCount\":\"2\",\"joinStatus\":true,\"activityRules\":[]}}");
        ProductDetailPlatTcActivity joined = AppRun.start(ProductDetailPlatTcActivity.class, intent);
        assertEquals("活动已参与", AppRun.toast());
        assertTrue(!joined.findViewById(R.id.tv_confirm_order).isEnabled());
        // Neither start led to a confirm request.
        assertNull(AppRun.last("api/cola/app/order/plat/activity/confirm", 0));
    }
}
