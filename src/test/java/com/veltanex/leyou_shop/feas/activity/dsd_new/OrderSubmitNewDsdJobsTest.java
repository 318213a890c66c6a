package com.veltanex.leyou_shop.feas.activity.dsd_new;

import static com.veltanex.leyou_shop.feas.run.AppRun.last;
import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivityDSD;
import com.veltanex.leyou_shop.feas.event.SelectCouponColaEvent;
import com.veltanex.leyou_shop.feas.network.response.DsdCartListRespEntity;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** CART-09: the new-DSD (DTC 直配) order screen, as the DSD cart's 结算 opens it. */
@RunWith(RobolectricTestRunner.class)
public class OrderSubmitNewDsdJobsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.login("13800000004");
    }

    private static DsdCartListRespEntity.DataBean line(String sku, String name, String amount, String price) {
        DsdCartListRespEntity.DataBean line = new DsdCartListRespEntity.DataBean();
        line.skuId = sku;
        line.skuName = name;
        line.amount = amount;
        line.actualPrice = price;
        line.invoicePrice = price;
        return line;
    }

    @Test
    public void settledOrderFollowsTheLinesAndCouponsAndSubmitsToTheResult() throws Exception {
        List<DsdCartListRespEntity.DataBean> goods = new ArrayList<>();
        goods.add(line("SKU201", "可口可乐 330ml*24", "3", "52.00"));
        goods.add(line("SKU202", "雪碧 330ml*24", "1", "50.00"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderSubmitNewDsdActivity.class);
        intent.putExtra("OrderSubmitNewDsdActivity_SHOPCART_GOODS", (Serializable) goods);

        int before = AppRun.server().requests().size();
        Activity order = AppRun.start(OrderSubmitNewDsdActivity.class, intent);
        assertTrue(sent("appApi/dtcOrder/orderSettle", before) == 1);
        assertEquals("鑫源便利店", ((TextView) order.findViewById(R.id.tv_customer_name)).getText().toString());
        // the lines sent, 3 × 52 + 1 × 50, less the coupons the server picks (10 + 5)
        assertEquals("4箱", ((TextView) order.findViewById(R.id.tv_chanpin_amt)).getText().toString());
        assertEquals("¥206.00", ((TextView) order.findViewById(R.id.tv_order_total_amt)).getText().toString());
        assertEquals("-¥15.00", ((TextView) order.findViewById(R.id.tv_money_coupon_use_sts)).getText().toString());
        assertEquals("¥191.00", ((TextView) order.findViewById(R.id.tv_heji_amount)).getText().toString());

        // one coupon chosen on the coupon screen: settled again with it alone
        EventBus.getDefault().post(new SelectCouponColaEvent("9101", "COLA"));
        AppRun.settle();
        assertEquals("[\"9101\"]", last("appApi/dtcOrder/orderSettle").field("userCouponId"));
        assertEquals("-¥10.00", ((TextView) order.findViewById(R.id.tv_money_coupon_use_sts)).getText().toString());
        assertEquals("¥196.00", ((TextView) order.findViewById(R.id.tv_heji_amount)).getText().toString());
        RadioGroup payTypes = order.findViewById(R.id.rg_pay_type);
        assertEquals("在线支付", ((TextView) payTypes.getChildAt(0)).getText().toString());

        AppRun.click(order, R.id.tv_order_submit);
        assertEquals(1, sent("appApi/dtcOrder/orderSubmit", before));
        Intent done = AppRun.nextStarted();
        assertNotNull(done);
        assertEquals(OrderSubSuccessActivityDSD.class.getName(), done.getComponent().getClassName());
        String code = done.getStringExtra("OrderSubSuccessActivityDSD_ORDER_CODE");
        assertTrue(order.isFinishing());

        // 我的订单: the new order, of those lines less the chosen coupon
        Activity detail = AppRun.myOrder(done);
        assertEquals(OrderDetailNewDsdActivity.class, detail.getClass());
        String shown = AppRun.screen(detail);
        assertTrue(shown, shown.contains(code) && shown.contains("x3箱") && shown.contains("¥196.00"));
    }
}
