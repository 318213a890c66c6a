package com.veltanex.leyou_shop.feas.activity.newpay;

import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.BankCardInfo;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.BankItem;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.run.AppRun;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** PAY-04 / PAY-13 / PAY-16: ICBC quick payment confirmation, the ICBC account's cards and a card's records. */
@RunWith(RobolectricTestRunner.class)
public class NewPayJobsTest {

    private Context app;
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    private static BankCardInfo icbcCard() {
        BankCardInfo card = new BankCardInfo();
        card.id = 1L;
        card.customerId = "C100001";
        card.holerName = "张三";
        card.certType = "1";
        card.certNoEncrypt = "110101199001011234";
        card.cardNoEncrypt = "6222020200001234";
        card.mobile = "13800000001";
        card.bank = new BankItem();
        card.bank.code = "gs";
        card.bank.name = "工商银行";
        return card;
    }

    private PaymentConfirmActivity confirm(String amount) {
        Intent intent = new Intent(app, PaymentConfirmActivity.class);
        intent.putExtra("BANK_INFO", icbcCard());
        intent.putExtra("order_info", amount);
        intent.putExtra("Order_INFO", "D3001");
        return AppRun.start(PaymentConfirmActivity.class, intent);
    }

    @Test
    public void icbcQuickPayAsksForTheSmsCodeAboveTheThresholdAndShowsTheBanksRefusal() {
        // the pay-type screen stores the threshold in cents (here 52.00)
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.icbcPayNotSmsAmount, "5200");
        PaymentConfirmActivity small = confirm("10.00");
        assertEquals(View.GONE, small.findViewById(R.id.ll_verification_code).getVisibility());

        PaymentConfirmActivity activity = confirm("104.00");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_verification_code).getVisibility());
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.cardholder_phone)).getText().toString());
        AppRun.click(activity, R.id.bt_captcha);
        assertEquals(1, sent("icbc-proxy/api/cola/icbc/user/cards/sendSms"));

        AppRun.type(activity, R.id.verification_code, "12345");
        assertFalse(activity.findViewById(R.id.pay_btn).isEnabled());
        AppRun.type(activity, R.id.verification_code, "123456");
        assertTrue(activity.findViewById(R.id.pay_btn).isEnabled());
        server.answerOnce("appApi/dtcOrder/payOrder", "{\"code\":3001,\"message\":\"验证码错误\"}");
        AppRun.click(activity, R.id.pay_btn);
        assertEquals(1, sent("appApi/dtcOrder/payOrder"));
        assertEquals("验证码错误", toast());
        assertFalse(activity.isFinishing());
        assertEquals(null, AppRun.nextStarted());
    }

    @Test
    public void accountPageListsTheBoundCardsAndOpensACardsPaymentRecords() {
        Intent intent = new Intent(app, AccountManageMentActivity.class);
        intent.putExtra(AccountManageMentActivity.EXTRA_TYPE_TYPE, "extra_payment_Cash");
        AccountManageMentActivity activity = AppRun.start(AccountManageMentActivity.class, intent);
        assertEquals("全部（2)", ((TextView) activity.findViewById(R.id.tv_mycard_count)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_data).getVisibility());

        Intent records = new Intent(app, PaymentDetailActivity.class);
        records.putExtra(PaymentDetailActivity.EXTRA_PAYMENT_Data, icbcCard());
        PaymentDetailActivity detail = AppRun.start(PaymentDetailActivity.class, records);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.transaction_list).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_no_data).getVisibility());
        assertTrue(sent("icbc-proxy/api/cola/icbc/pay/record/details") >= 1);
    }
}
