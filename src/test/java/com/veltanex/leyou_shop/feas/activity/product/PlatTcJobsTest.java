package com.veltanex.leyou_shop.feas.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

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
        ProductDetailPlatTcActivity detail = open();
        assertTrue(AppRun.textList(detail.findViewById(android.R.id.content)).contains("夏日畅饮活动"));

        AppRun.click(detail, R.id.tv_confirm_order);
        assertNotNull(AppRun.last("api/cola/app/order/plat/activity/confirm", 0));
        Intent next = AppRun.nextStarted();
        assertEquals(PlatTcOrderSettleActivity.class.getName(), next.getComponent().getClassName());
        Activity settle = AppRun.start(next);
        assertEquals("张三", AppRun.text(settle, R.id.tv_consignee_name));

        AppRun.click(settle, R.id.btn_order_sub);
        assertNotNull(AppRun.last("api/cola/app/order/plat/activity/order/submit/async", 0));
        assertNotNull(AppRun.last("api/cola/app/order/getOrderCreateStatusNew", 0));
        // popup "0": no payment step, straight to the result
        Intent done = AppRun.nextStarted();
        assertEquals(OrderSubSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("订单提交成功", done.getStringExtra("success_msg"));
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
