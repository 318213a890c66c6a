/*
 * Robolectric tests of a group-buy good's detail screen for one logged-in shop. Its count stepper
 * checks stock with the server, and its join button refuses a zero count. Otherwise the join
 * button checks payment, creates the group order and opens its settlement, while an ended
 * activity's button is disabled. The first test follows the order through the settlement and its
 * on-delivery payment to the shop's own order list.
 */
package com.veltanex.leyou_shop.feas.activity.group_buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A group-buy item, as the group-buy list opens it: count, stock check, order. */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyDetailJobsTest {

    @Before
    public void setUp() throws Exception {
        // Every test here runs as this one shop.
        AppRun.login("13800000008");
    }

    @Test
    public void joinTheGroupWithACheckedCountOpensItsSettlement() throws Exception {
        // the second activity of the list opens the detail of its good
        Activity list = AppRun.start(GroupBuyActivity.class, new Intent(RuntimeEnvironment.getApplication(), GroupBuyActivity.class));
        // Row 1, the list's second activity.
        AppRun.row(list.findViewById(R.id.group_buy_list_view), 1).performClick();
        Activity detail = AppRun.follow(list);
        // The detail is loaded by the good's skuId.
        assertEquals("sku22", AppRun.last("api/cola/app/goodsVai/getABulkSkuDetail").field("skuId"));
        assertEquals("零糖可乐 330ml×24", AppRun.text(detail, R.id.activity_product_name));
        assertEquals("成团最低人数：2人", AppRun.text(detail, R.id.tv_min_group_num));
        assertEquals("¥54.00", AppRun.text(detail, R.id.tv_goods_price));
        assertEquals("参与团购", AppRun.text(detail, R.id.btn_flash_sale_status));

        AppRun.click(detail, R.id.btn_flash_sale_status);
        assertEquals("最少购买一件", AppRun.toast());
        // last(path, 0) searches from the first request, so null means the payment check was never
        // sent.
        assertNull(AppRun.last("api/cola/app/order/yunst/pay/check", 0));

        AppRun.click(detail, R.id.activity_product_detail_num_jia);
        // Each tap on plus asks the server for stock before the count rises.
        assertNotNull(AppRun.last("api/cola/app/goodsVai/checkABulkSkuStock", 0));
        assertEquals("1", AppRun.text(detail, R.id.activity_product_detail_num));

        AppRun.click(detail, R.id.btn_flash_sale_status);
        // Joining with a count sends the payment check, then creates the group order.
        assertNotNull(AppRun.last("api/cola/app/order/yunst/pay/check", 0));
        assertNotNull(AppRun.last("api/cola/app/order/activityAbulk/createAbulkOrder", 0));
        Intent next = AppRun.nextStarted();
        assertEquals(GroupBuySettleActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("ord_id"), next.getStringExtra("ord_id").startsWith("TG"));
        // the settlement is of that good at its group price: 1 × ¥47.00
        GroupBuySettleActivity settle = AppRun.start(GroupBuySettleActivity.class, next);
        // ¥47.00 is 1 × the group price, not the ¥54.00 shown on the detail.
        assertEquals("¥47.00", AppRun.text(settle, R.id.tv_practical_money));
        // for the shop that joins: its contact and address, the order in its list
        assertEquals("钱店主", AppRun.text(settle, R.id.tv_consignee_name));
        assertEquals("上海市黄浦区西藏南路760号", AppRun.text(settle, R.id.tv_consignee_address));
        // The stored order is the joining shop's, found by its customer id.
        assertEquals("C200008", AppRun.listed("orders", "id", next.getStringExtra("ord_id"), "customerId"));
        // taken on delivery (货到付款, 支付完成): opened from 我的订单 (待接单), its detail is its own: its number, the line ordered, its pay type
        AppRun.clickPayType(settle, R.id.nlv_pay_types_online, 1);
        AppRun.click(settle, R.id.btn_order_sub);
        assertEquals("HDFK", AppRun.last("api/cola/app/order/confirmOrderPayTypePingPayBrand").field("payType"));
        String ownDetail = AppRun.firstOrderDetail("DJD");
        assertTrue(ownDetail, ownDetail.contains(next.getStringExtra("ord_id")) && ownDetail.contains("¥47.00x1=¥47.00") && ownDetail.contains("货到付款"));
    }

    @Test
    public void anEndedGroupCannotBeJoined() {
        // Answers the next detail request once with an ended activity (status YJS, no stock).
        AppRun.server().answerOnce("api/cola/app/goodsVai/getABulkSkuDetail",
                "{\"data\":{\"skuName\":\"经典可乐 330ml×24\",\"limitation\":\"0\",\"inventory\":\"0\",\"currentInventory\":\"0\",\"activityStatus\":\"YJS\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupBuyDetailActivity.class);
        intent.putExtra("sku_id", "sku11");
        GroupBuyDetailActivity ended = AppRun.start(GroupBuyDetailActivity.class, intent);
        assertEquals("已结束", AppRun.text(ended, R.id.btn_flash_sale_status));
        assertTrue(!ended.findViewById(R.id.btn_flash_sale_status).isEnabled());
        // Requests made from here on are checked, so only a stock check from the tap below would
        // count.
        int before = AppRun.server().requests().size();
        AppRun.click(ended, R.id.activity_product_detail_num_jia);
        assertNull(AppRun.last("api/cola/app/goodsVai/checkABulkSkuStock", before));
    }
}
