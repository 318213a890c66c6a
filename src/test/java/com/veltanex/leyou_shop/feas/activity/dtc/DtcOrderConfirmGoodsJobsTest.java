package com.veltanex.leyou_shop.feas.activity.dtc;

import static com.veltanex.leyou_shop.feas.run.AppRun.confirmDialog;
import static com.veltanex.leyou_shop.feas.run.AppRun.last;
import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.tap;
import static com.veltanex.leyou_shop.feas.run.AppRun.text;
import static com.veltanex.leyou_shop.feas.run.AppRun.texts;
import static org.junit.Assert.assertEquals;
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

/** Confirm the received goods / returned stock of a DTC order, then pay what is owed. */
@RunWith(RobolectricTestRunner.class)
public class DtcOrderConfirmGoodsJobsTest {

    private int mark;

    @Before
    public void setUp() throws Exception {
        // the seeded DTC 代配 shop, whose orders they are
        mark = AppRun.loginAndMark("13800000005");
    }

    private static OrderDetailDtcActivity detail(String code) {
        return AppRun.start(OrderDetailDtcActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderDetailDtcActivity.class).putExtra(OrderDetailDtcActivity.ORDER_CODE, code));
    }

    @Test
    public void aDeliveringOrderOffersTheStepOfItsReturnAndThePartKeptIsConfirmedThenPaid() throws Exception {
        // each delivering order offers the step its return calls for
        assertEquals("支付货款", text(detail("DTC20240529001"), R.id.tv_dsh_action_order_confirm));
        assertEquals("确认收货", text(detail("DTC20240527001"), R.id.tv_dsh_action_order_confirm));
        OrderDetailDtcActivity refused = detail("DTC20240526001");
        assertEquals("确认拒收", text(refused, R.id.tv_dsh_action_order_confirm));
        tap(refused.findViewById(R.id.tv_dsh_action_order_confirm));
        confirmDialog();
        assertEquals("DTC20240526001", last("appApi/dtcOrder/verifyBackOrder", mark).field("orderCode"));
        assertTrue(refused.isFinishing());

        // a partly kept order: the confirmation lists what the store kept and what it owes for it
        OrderDetailDtcActivity order = detail("DTC20240528001");
        assertEquals("确认部分商品", text(order, R.id.tv_dsh_action_order_confirm));
        tap(order.findViewById(R.id.tv_dsh_action_order_confirm));
        Intent next = AppRun.nextStarted();
        assertTrue(next.getBooleanExtra(DtcOrderConfirmGoodsActivity.CAN_CHOOSE_COUPON, false));
        Activity confirm = AppRun.start(next);
        assertEquals("BK20240528001", last("appApi/dtcOrder/backOrderSettle", mark).field("backOrderCode"));
        AppRun.layOut(AppRun.root(confirm));
        String s = texts(AppRun.root(confirm));
        assertTrue(s, s.contains("可口可乐 330ml*24") && !s.contains("芬达橙味") && s.contains("1箱"));
        assertTrue(s, s.contains("需要补充货款：") && s.contains("52.00"));

        tap(confirm.findViewById(R.id.tv_confirm_this_order));
        assertEquals(2, sent("appApi/dtcOrder/verifyBackOrder", mark));
        Intent pay = AppRun.nextStarted();
        assertEquals(DtcPayTypeSelectActivityNew.class.getName(), pay.getComponent().getClassName());
        assertEquals("DTC20240528001", pay.getStringExtra("ord_id"));
        assertEquals("2", pay.getStringExtra("DtcPayTypeSelectActivity_IS_DELIVERING_PAY"));
        assertTrue(confirm.isFinishing());
        // it asks what the store owes for the goods it kept, not the whole order (¥100.00)
        assertEquals("支付金额：¥52.00", text(AppRun.start(pay), R.id.tv_pay_amount));

        // back on the order, the goods are confirmed: its step is now the payment
        tap(detail("DTC20240528001").findViewById(R.id.tv_dsh_action_order_confirm));
        assertEquals(DtcPayTypeSelectActivityNew.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }
}
