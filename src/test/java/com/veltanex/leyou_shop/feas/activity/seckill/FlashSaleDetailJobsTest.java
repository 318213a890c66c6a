/*
 * Opens FlashSaleDetailActivity for sku12 the way the flash-sale list does, with a sku_id extra
 * and a price extra, then checks the count stepper, the stock check and ordering. A plus tap sends
 * checkSecKillSkuStock, and the count changes only when that check passes. Ordering first asks
 * yunst/pay/check and only after that creates the seckill order, so an account that is not opened
 * is sent to phone binding with no order made. answerOnce gives one reply for a path, which is how
 * the failing stock check, the missing account and the failed detail are produced.
 */
package com.veltanex.leyou_shop.feas.activity.seckill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.PayAccountOpenPhoneBindActivity;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A flash-sale item, as the flash-sale list opens it: count, stock check, order. */
@RunWith(RobolectricTestRunner.class)
public class FlashSaleDetailJobsTest {

    private FlashSaleDetailActivity detail;

    @Before
    public void setUp() throws Exception {
        AppRun.login();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, FlashSaleDetailActivity.class);
        intent.putExtra("sku_id", "sku12");
        // The flash price the screen shows, 41.90, is not this 54.00 extra.
        intent.putExtra("FlashSaleDetailActivity_SECKILL_ODP_PRICE", "54.00");
        detail = AppRun.start(FlashSaleDetailActivity.class, intent);
    }

    @Test
    public void countGoesUpByTheStepThenTheOrderIsCreatedAndSettled() throws Exception {
        assertEquals("零糖可乐 330ml×24", AppRun.text(detail, R.id.activity_product_name));
        assertEquals("¥41.90", AppRun.text(detail, R.id.tv_goods_flash_sale_price));
        assertEquals("单人限购10件", AppRun.text(detail, R.id.tv_flash_sale_count));
        assertEquals("去结算", AppRun.text(detail, R.id.btn_flash_sale_status));

        // everyNum is 2: one tap asks for 2 and shows them once the stock check passes
        AppRun.click(detail, R.id.activity_product_detail_num_jia);
        assertNotNull(AppRun.last("api/cola/app/goodsVai/checkSecKillSkuStock", 0));
        // One tap adds everyNum 2 to a count of 0, giving 2.
        assertEquals("2", AppRun.text(detail, R.id.activity_product_detail_num));

        // The order is made only after the pay check, and both requests must have gone out before
        // the settle screen opens.
        AppRun.click(detail, R.id.btn_flash_sale_status);
        assertNotNull(AppRun.last("api/cola/app/order/yunst/pay/check", 0));
        assertNotNull(AppRun.last("api/cola/app/order/activitySeckill/createSeckillOrder", 0));
        Intent next = AppRun.nextStarted();
        assertEquals(FlashSaleSettleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CHINAUNIONPAY", next.getStringExtra(FlashSaleSettleActivity.PAY_SOURCE));
        // the order is of the sku and count chosen: 2 × ¥41.90
        com.veltanex.leyou_shop.feas.network.response.FlashSaleCreateOrderEntity.OrderData order =
                (com.veltanex.leyou_shop.feas.network.response.FlashSaleCreateOrderEntity.OrderData) next.getSerializableExtra(FlashSaleSettleActivity.ORDER_PRO);
        // The total is a string: 2 × 41.90 = 83.80.
        assertEquals("83.80", order.total);
        assertEquals(1, order.proList.size());
        assertEquals("零糖可乐 330ml×24", order.proList.get(0).skuName);
        // The detail closes once the settle screen is started, so back does not return to an order
        // that is already placed.
        assertTrue(detail.isFinishing());
        FlashSaleSettleActivity settle = AppRun.start(FlashSaleSettleActivity.class, next);
        assertEquals("¥83.80", AppRun.text(settle, R.id.tv_practical_money));
        // taken on delivery (货到付款, 支付完成): opened from 我的订单 (待接单), its detail is its own: its number, the line ordered, its pay type
        AppRun.clickPayType(settle, R.id.nlv_pay_types_online, 1);
        AppRun.click(settle, R.id.btn_order_sub);
        assertEquals("HDFK", AppRun.last("api/cola/app/order/confirmOrderPayTypePingPayBrand").field("payType"));
        String ownDetail = AppRun.firstOrderDetail("DJD");
        // The order line is shown as unit price x count = total, here ¥41.90x2=¥83.80.
        assertTrue(ownDetail, ownDetail.contains(order.orderId) && ownDetail.contains("¥41.90x2=¥83.80") && ownDetail.contains("货到付款"));
    }

    @Test
    public void refusesNoCountAndSendsAnUnopenedAccountToBinding() {
        // The count starts at 0, so ordering is refused with the minimum-one toast before any pay
        // check.
        AppRun.click(detail, R.id.btn_flash_sale_status);
        assertEquals("最少购买一件", AppRun.toast());
        assertNull(AppRun.last("api/cola/app/order/yunst/pay/check", 0));

        // a failed stock check keeps the count
        AppRun.server().answerOnce("api/cola/app/goodsVai/checkSecKillSkuStock", "{\"code\":1,\"message\":\"库存不足\"}");
        AppRun.click(detail, R.id.activity_product_detail_num_jia);
        assertEquals("库存不足", AppRun.toast());
        // The refused stock check leaves the count at 0 and does not add the step.
        assertEquals("0", AppRun.text(detail, R.id.activity_product_detail_num));

        // The one-time stock failure has been used up, so this tap passes and the count becomes 2,
        // enough to order.
        AppRun.click(detail, R.id.activity_product_detail_num_jia);
        AppRun.server().answerOnce("api/cola/app/order/yunst/pay/check", "{\"code\":4000,\"message\":\"未开户\",\"data\":{\"bizUserId\":\"tl1001\"}}");
        AppRun.click(detail, R.id.btn_flash_sale_status);
        // Code 4000 from the pay check stops the flow before an order is created.
        assertNull(AppRun.last("api/cola/app/order/activitySeckill/createSeckillOrder", 0));
        Intent next = AppRun.nextStarted();
        assertEquals(PayAccountOpenPhoneBindActivity.class.getName(), next.getComponent().getClassName());
        // The bizUserId from the pay check is passed to the binding screen.
        assertEquals("tl1001", next.getStringExtra("PayAccountOpenPhoneBindActivity_KEY_BIZ_ID"));
    }

    @Test
    public void aFailedDetailLeavesTheCountButtonsHarmless() {
        AppRun.server().answerOnce("api/cola/app/goodsVai/getSecKillSkuDetail", "{\"code\":1,\"message\":\"活动不存在\"}");
        FlashSaleDetailActivity failed = AppRun.start(FlashSaleDetailActivity.class, detail.getIntent());
        AppRun.click(failed, R.id.activity_product_detail_num_jia);
        // With the detail refused, plus sends no stock check.
        assertNull(AppRun.last("api/cola/app/goodsVai/checkSecKillSkuStock", 0));
    }
}
