package com.veltanex.leyou_shop.feas.wallet;

import static com.veltanex.leyou_shop.feas.run.AppRun.last;
import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.text;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WAL-15: binding a bank account to the JZB (金账本) wallet, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BankAccountBindJobsTest {

    private static final String BIND = "api/cola/app/pay/jzb/tiedCard/selfTiedCard";
    private static final String SMS_CHECK = "api/cola/app/pay/jzb/tiedCard/checkSelfTiedCard";
    private static final String AMOUNT_CHECK = "api/cola/app/pay/jzb/tiedCard/checkSmallAuthentication";

    private Context app;
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    /** The account form of the store, a merchant known as 个体工商户. */
    private AddBankAccountActivity form() {
        return AppRun.start(AddBankAccountActivity.class, new Intent(app, AddBankAccountActivity.class));
    }

    /** That form with card number, bank (picked in the bank search) and phone filled in. */
    private AddBankAccountActivity filledForm() throws Exception {
        AddBankAccountActivity add = form();
        AppRun.type(add, R.id.et_bank_card_no_gt, "6222000011112222");
        AppRun.click(add, R.id.tv_bank_name_gt);
        Activity search = AppRun.follow(add);
        assertEquals(SearchBankActivity.class, search.getClass());
        RecyclerView banks = search.findViewById(R.id.search_list_view);
        assertEquals(2, banks.getAdapter().getItemCount());
        banks.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppRun.settle();
        assertTrue(search.isFinishing());
        AppRun.type(add, R.id.et_phone_num_gt, "13800000001");
        return add;
    }

    /** WAL-15: the merchant's data comes locked; missing card and bank are refused; UnionPay SMS verification reaches the result. */
    @Test
    public void bindByUnionPaySmsReachesTheResult() throws Exception {
        AddBankAccountActivity add = form();
        assertEquals("个体工商户", text(add, R.id.tv_user_type));
        assertEquals("鑫源便利店", text(add, R.id.et_gt_name));
        assertFalse(add.findViewById(R.id.et_gt_name).isEnabled());
        AppRun.click(add, R.id.btn_submit);
        assertEquals("请输入银行卡号", toast());
        AppRun.type(add, R.id.et_bank_card_no_gt, "6222000011112222");
        AppRun.click(add, R.id.btn_submit);
        assertEquals("请选择银行卡名称", toast());
        assertFalse(sent(BIND) > 0);

        add = filledForm();
        assertEquals("建设银行", text(add, R.id.tv_bank_name_gt));
        AppRun.click(add, R.id.btn_submit);
        StandInServer.Request bind = last(BIND);
        assertEquals("1", bind.field("merchantProperty"));
        assertEquals("鑫源便利店", bind.field("companyName"));
        assertEquals("6222000011112222", bind.field("accountNumber"));
        Activity union = AppRun.follow(add);
        assertEquals(UnionPayAuthentification.class, union.getClass());
        assertEquals("13800000001", text(union, R.id.tv_union_auth_phone_passed));

        AppRun.type(union, R.id.et_union_pay_capthca, "123456");
        AppRun.click(union, R.id.tv_union_pay_auth_submit);
        assertTrue(sent(SMS_CHECK) > 0);
        Activity result = AppRun.follow(union);
        assertEquals(BankCardBindResultActivity.class, result.getClass());
        assertEquals("success", text(result, R.id.tv_result_text));
    }

    /** WAL-15: status 0 leads to micro-amount verification (a wrong amount is refused); another status shows the server's result. */
    @Test
    public void bindStatusChoosesTheVerification() throws Exception {
        AddBankAccountActivity add = filledForm();
        server.answerOnce(BIND, "{\"data\":{\"status\":\"0\",\"id\":\"34\",\"merchantId\":\"35\"}}");
        AppRun.click(add, R.id.btn_submit);
        Activity micro = AppRun.follow(add);
        assertEquals(MicroAmountAuthActivity.class, micro.getClass());
        assertEquals("34", micro.getIntent().getStringExtra("bank_id"));
        AppRun.type(micro, R.id.et_micro_amount_auth_money, "0.12");
        server.answerOnce(AMOUNT_CHECK, "{\"code\":1,\"message\":\"金额不正确\",\"data\":null}");
        AppRun.click(micro, R.id.tv_micro_amount_auth_submit);
        assertEquals("金额不正确", toast());
        assertFalse(micro.isFinishing());

        server.answerOnce(BIND, "{\"message\":\"该账户已绑定\",\"data\":{\"status\":\"2\",\"id\":\"34\",\"merchantId\":\"35\"}}");
        AppRun.click(add, R.id.btn_submit);
        Activity result = AppRun.follow(add);
        assertEquals(BankCardBindResultActivity.class, result.getClass());
        assertEquals("该账户已绑定", text(result, R.id.tv_result_text));
    }
}
