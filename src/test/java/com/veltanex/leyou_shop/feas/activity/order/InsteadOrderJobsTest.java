/*
 * Robolectric tests for the screen listing orders placed on the user's behalf, covering opening
 * one, paying it and cancelling another. setUp logs in, starts the list and lays out its
 * RecyclerView; the first test reuses that shared screen, while the second stubs the list response
 * once and starts a fresh screen.
 */
package com.veltanex.leyou_shop.feas.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.PayTypeSelectActivity;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Orders a sales rep placed on my behalf (代下单): open, confirm to pay, cancel. */
@RunWith(RobolectricTestRunner.class)
public class InsteadOrderJobsTest {

    /**
     * Started in setUp after login and shared with the first test; the second test starts its own
     * copy.
     */
    private InsteadOrderActivity list;
    private RecyclerView rows;

    @Before
    public void setUp() throws Exception {
        AppRun.login();
        list = AppRun.start(InsteadOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InsteadOrderActivity.class));
        rows = list.findViewById(R.id.instead_order_list_view);
        // Rows must be laid out before getChildAt can return any of them, so both tests lay out
        // before touching rows.
        AppRun.layOut(rows);
    }

    @Test
    public void openAnOrderAndConfirmItGoesToItsPaymentOrCancelIt() throws Exception {
        // The offset 0 searches every request recorded since the server began, so the initial list
        // load counts.
        assertNotNull(AppRun.last("api/cola/yrd/app/order/findYrdOrder", 0));
        int count = rows.getAdapter().getItemCount();
        // At least two rows are needed: row 1 is opened and paid, row 0 is cancelled.
        assertTrue(count >= 2);
        rows.getChildAt(1).performClick();
        Intent open = AppRun.nextStarted();
        assertEquals(InsteadOrderDetailActivity.class.getName(), open.getComponent().getClassName());
        InsteadOrderDetailActivity detail = AppRun.start(InsteadOrderDetailActivity.class, open);
        RecyclerView goods = detail.findViewById(R.id.order_detail_recycle);
        AppRun.layOut(goods);
        // each good by its name, at its price and count
        assertTrue(AppRun.textList(goods).toString(), AppRun.textList(goods).containsAll(
                java.util.Arrays.asList("橙味汽水 500ml×12", "¥36.00x1=¥36.00")));

        // PINGPAY: the order is paid by its yid, as an instead order
        AppRun.click(detail, R.id.order_sure);
        // The confirm hands over to payment with the order's yid ("Y2") and the "insteadOrder"
        // origin, and finishes the detail screen.
        Intent pay = AppRun.nextStarted();
        assertEquals(PayTypeSelectActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("Y2", pay.getStringExtra("ord_id"));
        assertEquals("insteadOrder", pay.getStringExtra("from"));
        assertTrue(detail.isFinishing());
        // the amount to pay is that order's
        PayTypeSelectActivity payment = AppRun.start(PayTypeSelectActivity.class, pay);
        assertEquals("支付金额：¥198.00", AppRun.text(payment, R.id.tv_pay_amount));

        // the other one, cancelled (the cancel confirmed), leaves the list
        rows.getChildAt(0).findViewById(R.id.order_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        AppRun.settle();
        assertNotNull(AppRun.last("api/cola/yrd/app/order/cancelOrder", 0));
        // One fewer row than counted at the start, so the cancelled order is gone.
        assertEquals(count - 1, rows.getAdapter().getItemCount());
    }

    @Test
    public void anOrderWithAnEmptyCreateTimeIsListed() throws Exception {
        // answerOnce replaces only the next findYrdOrder response, so the screen started below
        // gets the one-order list with an empty createTime.
        AppRun.server().answerOnce("api/cola/yrd/app/order/findYrdOrder",
                "{\"data\":{\"list\":[{\"yid\":\"Y9\",\"customerName\":\"鑫源便利店\",\"createTime\":\"\",\"orderPrice\":\"36.00\",\"prosAmt\":\"1\"}]}}");
        InsteadOrderActivity again = AppRun.start(InsteadOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InsteadOrderActivity.class));
        RecyclerView shown = again.findViewById(R.id.instead_order_list_view);
        AppRun.layOut(shown);
        // Exactly one row, matching the single stubbed entry, so the blank time did not stop the
        // row from binding.
        assertEquals(1, shown.getAdapter().getItemCount());
        assertTrue(AppRun.texts(AppRun.row(shown, 0)), AppRun.texts(AppRun.row(shown, 0)).contains("鑫源便利店"));
    }
}
