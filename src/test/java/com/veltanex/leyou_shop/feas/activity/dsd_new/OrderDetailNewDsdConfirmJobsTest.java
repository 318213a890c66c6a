/*
 * Tests the new-DSD order detail's sign-for-delivery flow and its original-items tab. open()
 * starts the detail for one seeded order. confirm() checks the button label, taps it, settles and
 * answers the dialog, returning the dialog's message. Requests are counted from the mark taken at
 * login. answerOnce replaces a single response, which lets a test force a pay-first reply to the
 * confirm call or a detail whose line lists differ.
 */
package com.veltanex.leyou_shop.feas.activity.dsd_new;

import static com.veltanex.leyou_shop.feas.run.AppRun.confirmDialog;
import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.dtc.DtcPayTypeSelectActivityNew;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** New-DSD order detail: confirm a delivered order (sign for it), and pay the goods when the server asks. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailNewDsdConfirmJobsTest {

    /**
     * Counting calls to this path before and after signing shows whether the detail reloaded.
     */
    private static final String DETAIL = "appApi/dtcOrder/orderDetail";
    private StandInServer server;
    private int mark;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        // the seeded new-DSD 直配 shop, whose order it is
        mark = AppRun.loginAndMark("13800000004");
    }

    /** The seeded order that is delivered and waits for its receipt to be confirmed. */
    private OrderDetailNewDsdActivity open() {
        // Every test opens the same seeded order code.
        return AppRun.start(OrderDetailNewDsdActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderDetailNewDsdActivity.class)
                .putExtra(OrderDetailNewDsdActivity.ORDER_CODE, "DSD20240606001"));
    }

    private static String confirm(OrderDetailNewDsdActivity detail) {
        TextView button = detail.findViewById(R.id.tv_action_order_confirm);
        // Asserting the label first makes the test fail early if the order is not in a state that
        // can be signed.
        assertEquals("确认签收", button.getText().toString());
        button.performClick();
        // Settling before reading the dialog lets it appear.
        AppRun.settle();
        return confirmDialog();
    }

    @Test
    public void confirmDeliveryAsksThenConfirmsAndReloads() throws Exception {
        OrderDetailNewDsdActivity detail = open();
        assertEquals("待收货", ((TextView) detail.findViewById(R.id.tv_order_status)).getText().toString());
        // Taken after open(), so a single reload counts as exactly loads + 1.
        int loads = sent(DETAIL, mark);
        assertEquals("是否确认签收？", confirm(detail));
        assertEquals(1, sent("appApi/goodsOrder/delivered/confirm", mark));
        assertEquals("签收成功", toast());
        assertEquals("the detail reloads", loads + 1, sent(DETAIL, mark));
        assertEquals("已完成", ((TextView) detail.findViewById(R.id.tv_order_status)).getText().toString());
        assertEquals("nothing left to confirm", View.GONE, detail.findViewById(R.id.tv_action_order_confirm).getVisibility());
    }

    @Test
    public void confirmingAnOrderWithMoneyOwedOpensThePayment() throws Exception {
        OrderDetailNewDsdActivity detail = open();
        // Set before confirm(), so the single confirm call gets the code-1000 reply, and the
        // detail opens the payment screen.
        server.answerOnce("appApi/goodsOrder/delivered/confirm", "{\"code\":1000,\"message\":\"请先支付货款\",\"data\":{}}");
        confirm(detail);
        Intent pay = AppRun.nextStarted();
        assertEquals(DtcPayTypeSelectActivityNew.class.getName(), pay.getComponent().getClassName());
        assertEquals("DSD20240606001", pay.getStringExtra("ord_id"));
        assertEquals("2", pay.getStringExtra("DtcPayTypeSelectActivity_IS_DELIVERING_PAY"));
    }

    @Test
    public void theOriginalItemsTabShowsTheOriginalTotals() throws Exception {
        // an order whose delivered lines (2 cases) differ from the lines ordered (3 cases); no totals sent
        String line = "{\"type\":\"Z\",\"skuName\":\"芬达橙味 330ml*24\",\"unit\":\"箱\",\"invoicePrice\":\"48.00\",\"actualPrice\":\"48.00\",";
        server.answerOnce(DETAIL, "{\"data\":{\"orderCode\":\"DSD20240606001\",\"orderItemList\":[" + line + "\"amount\":\"2\",\"invoiceTotalPrice\":\"96.00\"}],"
                + "\"oldOrderItemList\":[" + line + "\"amount\":\"3\",\"invoiceTotalPrice\":\"144.00\"}]}}");
        OrderDetailNewDsdActivity detail = open();
        // With no totals in the reply, the shown total comes from the delivered lines.
        assertEquals("¥96.00", ((TextView) detail.findViewById(R.id.tv_order_total_amt)).getText().toString());
        AppRun.click(detail, R.id.tv_origin_order_goods);
        // Switching to the original tab recomputes both the total and the actual price from
        // oldOrderItemList.
        assertEquals("¥144.00", ((TextView) detail.findViewById(R.id.tv_order_total_amt)).getText().toString());
        assertEquals("¥144.00", ((TextView) detail.findViewById(R.id.tv_order_actual_price)).getText().toString());
    }
}
