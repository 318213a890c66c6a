/*
 * Walks account binding across the add-account form, the bank search, the SMS code screen, the
 * result page and the wallet card list. It asserts the fields posted to the bind endpoint and
 * where each server reply takes the user. AppRun helpers start activities, follow the activity a
 * click launched, type, click and read toasts. The server object records requests and can be given
 * a one-off reply for the next call to an endpoint.
 */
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
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Binding a bank account to the JZB (金账本) wallet, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BankAccountBindJobsTest {

    /**
     * Requests are counted and read back by these paths: BIND is posted by the form's submit, and
     * AMOUNT_CHECK by the micro-amount screen's submit.
     */
    private static final String BIND = "api/cola/app/pay/jzb/tiedCard/selfTiedCard";
    private static final String AMOUNT_CHECK = "api/cola/app/pay/jzb/tiedCard/checkSmallAuthentication";

    private Context app;
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.USER_ID, "u1001");
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.COLA_NUM, "C100001");
    }

    /** The account form of the store, a merchant known as 个体工商户. */
    private AddBankAccountActivity form() {
        return AppRun.start(AddBankAccountActivity.class, new Intent(app, AddBankAccountActivity.class));
    }

    /**
     * The merchant's data comes locked; missing card and bank are refused; the bank search lists the banks named
     * as typed; UnionPay SMS verification binds the account (a wrong code is refused), which the bound cards then
     * list; the server's other answers lead to micro-amount verification or show its result.
     */
    @Test
    public void bankAccountIsBoundByItsSmsCode() throws Exception {
        // The first login owns the merchant, so the form opens with the merchant type and name
        // filled in and the name field disabled.
        AppRun.login();
        AddBankAccountActivity add = form();
        assertEquals("个体工商户", text(add, R.id.tv_user_type));
        assertEquals("鑫源便利店", text(add, R.id.et_gt_name));
        assertFalse(add.findViewById(R.id.et_gt_name).isEnabled());
        // Validation runs in order, card number first and then bank name. Neither refusal sends a
        // bind request.
        AppRun.click(add, R.id.btn_submit);
        assertEquals("请输入银行卡号", toast());
        AppRun.type(add, R.id.et_bank_card_no_gt, "6225880000009876");
        AppRun.click(add, R.id.btn_submit);
        assertEquals("请选择银行卡名称", toast());
        assertFalse(sent(BIND) > 0);

        AppRun.click(add, R.id.tv_bank_name_gt);
        Activity search = AppRun.follow(add);
        RecyclerView banks = search.findViewById(R.id.search_list_view);
        // The search starts with three banks and narrows to one after the keyword search. Picking
        // that row closes the search and writes the bank name back to the form.
        assertEquals(3, banks.getAdapter().getItemCount());
        AppRun.type(search, R.id.et_search, "招商");
        AppRun.click(search, R.id.tv_search);
        assertEquals(1, banks.getAdapter().getItemCount());
        AppRun.row(banks, 0).performClick();
        AppRun.settle();
        assertTrue(search.isFinishing());
        assertEquals("招商银行", text(add, R.id.tv_bank_name_gt));
        AppRun.type(add, R.id.et_phone_num_gt, "13800000001");
        AppRun.click(add, R.id.btn_submit);
        StandInServer.Request bind = last(BIND);
        // For the filled-in 个体工商户 type the form posts merchantProperty as 1.
        assertEquals("1", bind.field("merchantProperty"));
        assertEquals("鑫源便利店", bind.field("companyName"));
        assertEquals("6225880000009876", bind.field("accountNumber"));
        // With no one-off reply, the bind answer leads to the SMS screen, which shows the phone
        // number typed on the form.
        Activity union = AppRun.follow(add);
        assertEquals(UnionPayAuthentification.class, union.getClass());
        assertEquals("13800000001", text(union, R.id.tv_union_auth_phone_passed));
        // A wrong code shows an error toast and keeps the screen open. The accepted code opens the
        // result page.
        AppRun.type(union, R.id.et_union_pay_capthca, "654321");
        AppRun.click(union, R.id.tv_union_pay_auth_submit);
        assertEquals("验证码错误", toast());
        assertFalse(union.isFinishing());
        AppRun.type(union, R.id.et_union_pay_capthca, "123456");
        AppRun.click(union, R.id.tv_union_pay_auth_submit);
        Activity result = AppRun.follow(union);
        assertEquals(BankCardBindResultActivity.class, result.getClass());
        assertEquals("绑卡成功", text(result, R.id.tv_result_text));
        Activity surplus = AppRun.start(WalletSurplusActivity.class, new Intent(app, WalletSurplusActivity.class));
        RecyclerView cards = surplus.findViewById(R.id.rv_card_list);
        // The card list now holds three cards with the new one last, recognised by its number's
        // last four digits.
        assertEquals(3, cards.getAdapter().getItemCount());
        assertTrue(AppRun.texts(AppRun.row(cards, 2)), AppRun.texts(AppRun.row(cards, 2)).contains("9876"));
        // the same account again is bound already: the result page says so
        AppRun.click(add, R.id.btn_submit);
        assertEquals("该账户已绑定", text(AppRun.follow(add), R.id.tv_result_text));

        // A status 0 reply routes to micro-amount verification and passes the returned id on as
        // bank_id.
        server.answerOnce(BIND, "{\"data\":{\"status\":\"0\",\"id\":\"34\",\"merchantId\":\"35\"}}");
        AppRun.click(add, R.id.btn_submit);
        Activity micro = AppRun.follow(add);
        assertEquals(MicroAmountAuthActivity.class, micro.getClass());
        assertEquals("34", micro.getIntent().getStringExtra("bank_id"));
        AppRun.type(micro, R.id.et_micro_amount_auth_money, "0.12");
        // A code 1 reply makes the screen toast the server's message and stay open.
        server.answerOnce(AMOUNT_CHECK, "{\"code\":1,\"message\":\"金额不正确\",\"data\":null}");
        AppRun.click(micro, R.id.tv_micro_amount_auth_submit);
        assertEquals("金额不正确", toast());
        assertFalse(micro.isFinishing());

        // A status 2 reply shows the server's message on the result page instead.
        server.answerOnce(BIND, "{\"message\":\"该账户已绑定\",\"data\":{\"status\":\"2\",\"id\":\"34\",\"merchantId\":\"35\"}}");
        AppRun.click(add, R.id.btn_submit);
        assertEquals("该账户已绑定", text(AppRun.follow(add), R.id.tv_result_text));

        // the merchant is 01's: 02, with none, chooses its type on an empty form
        AppRun.login("13800000002");
        AddBankAccountActivity other = form();
        assertTrue(other.findViewById(R.id.tv_user_type).isEnabled());
        assertFalse(text(other, R.id.et_gt_name).contains("鑫源便利店"));
        // an account it binds by its SMS code is its own shop's
        Activity code = AppRun.start(UnionPayAuthentification.class, new Intent(app, UnionPayAuthentification.class)
                .putExtra(UnionPayAuthentification.BANK_ID, "tc1").putExtra(UnionPayAuthentification.MERCHANT_ID, "35"));
        AppRun.type(code, R.id.et_union_pay_capthca, "123456");
        AppRun.click(code, R.id.tv_union_pay_auth_submit);
        // Although the intent carries merchant id 35, the card stored for u1002 carries the second
        // user's own shop name. listed reads one field of the matching record in the server's
        // jzbCards data.
        assertEquals("城北便民超市", AppRun.listed("jzbCards", "userId", "u1002", "memberName"));
    }
}
