/*
 * Logs in as a seeded shop against the AppRun test server, then starts OrderDetailNewDsdL3Activity
 * with an order row built in the test. The first test reads the screen's text and follows the
 * pay-for-goods button through its confirm dialog to the next started activity. The second test
 * overrides one orderDetail answer at a time. One override checks that the button is hidden for an
 * order still in delivery; the other checks that a refused detail shows the server's message as a
 * toast.
 */
package com.veltanex.leyou_shop.feas.dtc_platform;

import static com.veltanex.leyou_shop.feas.run.AppRun.texts;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderListRespEntity;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** An L3 platform order's detail, and paying a delivered cash-on-delivery one. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailNewDsdL3JobsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.server();
        // the seeded new-DSD 直配 shop, whose platform orders they are
        AppRun.login("13800000004");
        // The intent returned here is discarded.
        AppRun.nextStarted();
    }

    private OrderDetailNewDsdL3Activity open() {
        // the row the new-DSD order list passes for a PLAT order
        DtcOrderListRespEntity.DataBean row = new DtcOrderListRespEntity.DataBean();
        row.orderId = "pl1";
        row.orderType = "2";
        row.orderStatus = "3";
        row.distributionId = "ps1";
        // This code is what the screen shows as the order number and what the pay intent later
        // carries as ord_id, in place of orderId "pl1".
        row.distributionOrderCode = "PS20240601001";
        row.orderSource = "PLAT";
        // Only the row travels in the intent under ORDER_ENTITY. The shown detail comes from the
        // server's orderDetail answer, as the overrides in the second test show.
        return AppRun.start(OrderDetailNewDsdL3Activity.class, new Intent(RuntimeEnvironment.getApplication(), OrderDetailNewDsdL3Activity.class)
                .putExtra(OrderDetailNewDsdL3Activity.ORDER_ENTITY, row));
    }

    @Test
    public void l3DetailShowsTheOrderAndPaysADeliveredCashOnDeliveryOrder() {
        OrderDetailNewDsdL3Activity detail = open();
        String s = texts(detail.findViewById(android.R.id.content));
        assertTrue(s, s.contains("已送达"));
        assertTrue(s, s.contains("订单编号：PS20240601001"));
        assertTrue(s, s.contains("福临超市"));
        assertTrue(s, s.contains("周店主 13800000004"));
        assertTrue(s, s.contains("可口可乐 330ml*24"));
        assertTrue(s, s.contains("货到付款"));

        // Shown for the seeded detail, which reads 已送达 and 货到付款.
        View pay = detail.findViewById(R.id.tv_zih_fu_huo_kuan);
        assertTrue(pay.isShown());
        pay.performClick();
        // Lets the queued work after the click run, so the confirm dialog exists before
        // getLatestDialog reads it.
        AppRun.settle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertEquals("是否确认支付货款？", ((TextView) d.findViewById(R.id.txt_show)).getText().toString());
        d.findViewById(R.id.btn_sure).performClick();
        AppRun.settle();
        Intent next = AppRun.nextStarted();
        assertEquals(com.veltanex.leyou_shop.feas.activity.dtc.DtcPlatL3PayTypeSelectActivity.class.getName(), next.getComponent().getClassName());
        // The pay-type screen receives the distribution order code, not the row's orderId.
        assertEquals("PS20240601001", next.getStringExtra("ord_id"));
        assertEquals("2", next.getStringExtra("DtcPayTypeSelectActivity_IS_DELIVERING_PAY"));
    }

    @Test
    public void onlyADeliveredCashOnDeliveryOrderOffersPayment() {
        // answerOnce replaces only the next orderDetail answer. A 货到付款 order that is 配送中 gets no
        // pay button, so payment needs both the delivered status and cash on delivery.
        AppRun.server().answerOnce("appApi/dtcOrder/orderDetail",
                "{\"data\":{\"statusName\":\"配送中\",\"payTypeName\":\"货到付款\",\"payPrice\":\"96.00\",\"detailList\":[]}}");
        OrderDetailNewDsdL3Activity detail = open();
        assertTrue(!detail.findViewById(R.id.tv_zih_fu_huo_kuan).isShown());

        // A code-3 answer with a message; the next open receives it, and the message comes back as
        // the latest toast.
        AppRun.server().answerOnce("appApi/dtcOrder/orderDetail", "{\"code\":3,\"message\":\"订单不存在\"}");
        detail = open();
        assertEquals("订单不存在", toast());
    }
}
