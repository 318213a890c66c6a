package com.veltanex.leyou_shop.feas.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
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

/** CART-17: a platform package campaign (套餐会场) from the category list, confirmed and ordered. */
@RunWith(RobolectricTestRunner.class)
public class PlatTcJobsTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        AppRun.login();
        app = RuntimeEnvironment.getApplication();
    }

    private ProductDetailPlatTcActivity open() {
        Intent intent = new Intent(app, ProductDetailPlatTcActivity.class);
        intent.putExtra(ProductDetailPlatTcActivity.KEY_ID, "479");
        return AppRun.start(ProductDetailPlatTcActivity.class, intent);
    }

    @Test
    public void confirmTheCampaignThenSubmitTheOrder() throws Exception {
        // 套餐会场 of the category tab lists the two campaigns; the second opens its own detail
        Activity main = AppRun.showTab(AppRun.login(), 1);
        ExpandableListView menu = main.findViewById(R.id.expand_list);
        int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(3));
        menu.performItemClick(null, flat, 0);
        AppRun.settle();
        RecyclerView campaigns = main.findViewById(R.id.product_list_view);
        assertEquals(2, campaigns.getAdapter().getItemCount());
        AppRun.row(campaigns, 1).performClick();
        Activity detail = AppRun.follow(main);
        assertEquals(ProductDetailPlatTcActivity.class, detail.getClass());
        assertTrue(AppRun.textList(detail.findViewById(android.R.id.content)).contains("家庭饮水活动"));

        AppRun.click(detail, R.id.tv_confirm_order);
        assertEquals("488", AppRun.last("api/cola/app/order/plat/activity/confirm", 0).field("activityId"));
        Intent next = AppRun.nextStarted();
        assertEquals(PlatTcOrderSettleActivity.class.getName(), next.getComponent().getClassName());
        Activity settle = AppRun.start(next);
        assertEquals("张三", AppRun.text(settle, R.id.tv_consignee_name));
        // the campaign's goods at the money the detail showed
        String shown = AppRun.screen(settle);
        assertTrue(shown, shown.contains("纯净水 550ml×24") && !shown.contains("经典可乐 330ml×24"));
        assertEquals("¥28.00", AppRun.text(settle, R.id.tv_practical_money));

        AppRun.click(settle, R.id.btn_order_sub);
        assertNotNull(AppRun.last("api/cola/app/order/plat/activity/order/submit/async", 0));
        assertNotNull(AppRun.last("api/cola/app/order/getOrderCreateStatusNew", 0));
        // popup "0": no payment step, straight to the result
        Intent done = AppRun.nextStarted();
        assertEquals(OrderSubSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("订单提交成功", done.getStringExtra("success_msg"));
        // the order made is first in the order list, at that money
        assertEquals("28.0", AppRun.server().list("orders").get(0).getAsJsonObject().get("payPrice").getAsString());
    }

    @Test
    public void soldOutOrJoinedCampaignsCannotBeOrdered() {
        AppRun.server().answerOnce("api/cola/app/goodsVai/plat/activity/details",
                "{\"data\":{\"id\":\"479\",\"ruleType\":\"1\",\"activityTitle\":\"夏日畅饮活动\",\"activityResidueCount\":\"0\",\"activityRules\":[]}}");
        ProductDetailPlatTcActivity soldOut = open();
        assertEquals("已售罄", AppRun.toast());
        assertTrue(!soldOut.findViewById(R.id.tv_confirm_order).isEnabled());

        AppRun.server().answerOnce("api/cola/app/goodsVai/plat/activity/details",
                "{\"data\":{\"id\":\"479\",\"ruleType\":\"1\",\"activityTitle\":\"夏日畅饮活动\",\"activityResidueCount\":\"2\",\"joinStatus\":true,\"activityRules\":[]}}");
        ProductDetailPlatTcActivity joined = open();
        assertEquals("活动已参与", AppRun.toast());
        assertTrue(!joined.findViewById(R.id.tv_confirm_order).isEnabled());
        assertNull(AppRun.last("api/cola/app/order/plat/activity/confirm", 0));
    }
}
