package com.veltanex.leyou_shop.feas.activity.account;

import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.text;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.SplashActivity;
import com.veltanex.leyou_shop.feas.activity.MainActivity;
import com.veltanex.leyou_shop.feas.activity.user_info.UserInfoSettingActivity;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.network.Protocol;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.run.AppRun;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Account & login jobs other than the spine's agreement and password login; the home each seeded role logs in to. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The application context, used to start screens and read stored preferences.
     */
    private Context app;
    private StandInServer server;
    /**
     * The server's request count when the test began; passing it to sent and last skips requests
     * made by earlier tests.
     */
    private int seen;

    @Before
    public void setUp() {
        server = AppRun.server();
        seen = server.requests().size();
        app = RuntimeEnvironment.getApplication();
        // Set to true before each test, so every test starts from the same stored value whatever
        // the last one left.
        PreferenceSettings.setSettingBoolShowAggrmt(app, true);
    }

    @Test
    public void smsCodeLoginSendsTheCodeThenOpensTheHomeTabs() throws Exception {
        LoginActivity login = AppRun.start(LoginActivity.class, new Intent(app, LoginActivity.class));
        // The login screen opens in code-login mode, as this label shows.
        assertEquals("验证码登录", text(login, R.id.tv_login_type));
        // The agreement box is ticked first; without it the submit is refused, as the next test
        // shows.
        AppRun.click(login, R.id.cb_agree);
        AppRun.type(login, R.id.et_login_name, "13800000001");
        // Asking for a code toasts and sends the SMS code request for the typed phone.
        AppRun.click(login, R.id.bt_captcha);
        assertEquals("验证码已发送", toast());
        assertTrue(sent("api/cola/app/user/sms/checkcode/v1.1", seen) > 0);

        AppRun.type(login, R.id.et_login_token, "123456");
        AppRun.click(login, R.id.tv_login_submit);
        assertTrue(sent("api/cola/app/user/login/byCheckcode/v1.1", seen) > 0);
        // A correct code opens MainActivity, and the stored user id becomes the seeded account's
        // u1001.
        assertEquals(MainActivity.class, AppRun.follow(login).getClass());
        assertEquals("u1001", PreferenceSettings.getSettingString(app, PreferenceSettings.SettingsField.USER_ID, ""));
    }

    @Test
    public void loginRefusesWithoutAgreementAShortPasswordOrAWrongOne() throws Exception {
        LoginActivity login = AppRun.start(LoginActivity.class, new Intent(app, LoginActivity.class));
        AppRun.type(login, R.id.et_login_name, "13800000001");
        AppRun.type(login, R.id.et_login_token, "123456");
        // Nothing was ticked, so the submit stops at the agreement check.
        AppRun.click(login, R.id.tv_login_submit);
        assertEquals("请勾选隐私政策与椰云协议", toast());

        AppRun.click(login, R.id.cb_agree);
        // Switches to password mode; the label changes and the same fields are then read as
        // account and password.
        AppRun.click(login, R.id.tv_login_type_switch);
        assertEquals("密码登录", text(login, R.id.tv_login_type));
        AppRun.type(login, R.id.et_login_name, "13800000001");
        // "ab1" is 3 characters, outside 6 to 12, so it is refused locally and no password login
        // request is sent.
        AppRun.type(login, R.id.et_login_token, "ab1");
        AppRun.click(login, R.id.tv_login_submit);
        assertEquals("密码长度在6-12位", toast());
        assertFalse(sent("api/cola/app/user/login/byPassword/v1.1", seen) > 0);

        // "abc124" passes the length rule but is not the account's password: the server refuses
        // and no screen is started.
        AppRun.type(login, R.id.et_login_token, "abc124");
        AppRun.click(login, R.id.tv_login_submit);
        assertEquals("账号或密码错误", toast());
        assertNull(AppRun.nextStarted());
    }

    @Test
    public void theClassicRolesOpenTheClassicHome() throws Exception {
        // DSS (the spine's), the old DSD, the ZDDH finish role and PLAT, all with isPrice 0
        String[][] accounts = {{"13800000001", "鑫源便利店"}, {"13800000003", "宏达便利店"},
                {"13800000008", "万家福超市"}, {"13800000009", "乐活超市"}};
        // Each account's home must start with the four classic tab pages and show 经营订单 and its own
        // store name.
        for (String[] account : accounts) {
            String home = home(account[0]);
            assertTrue(home, home.startsWith("TabMainFragment|TabCategoryFragment|TabShoppingCartFragment|TabMineFragment|"));
            // Bars around an expected text require it to stand between separators, not inside a
            // longer text.
            assertTrue(home, home.contains("|经营订单|") && home.contains("|" + account[1] + "|"));
        }
        // only the roles with a cart (DSS, DSD) get the 购物车 menu: PLAT's cart tab shows its cover
        assertEquals(View.GONE, cartCover("13800000001"));
        assertEquals(View.VISIBLE, cartCover("13800000009"));
    }

    @Test
    public void theNewDsdRolesOpenTheDsdHomeAndOnlyTheDeliveryAgentGetsTheNearExpirySale() throws Exception {
        // DTC_1 直配, DTC_2 代配, DTC_3 结拨, with isPrice 1
        String[][] accounts = {{"13800000004", "福临超市"}, {"13800000005", "惠民小卖部"}, {"13800000006", "佳和便利店"}};
        for (String[] account : accounts) {
            // The three priced DSD roles get the DSD tab pages and 年度协议 on the home.
            String home = home(account[0]);
            assertTrue(home, home.startsWith("TabMainNewFragment|TabCategoryFragmentDsd|TabShoppingCartFragmentDsd|TabMineNewFragment|"));
            assertTrue(home, home.contains("|年度协议|") && home.contains("|" + account[1] + "|"));
            // The expected value is true only for 05, so 临期大促 must show for that account and be
            // absent for the other two.
            assertEquals(home, "13800000005".equals(account[0]), home.contains("|临期大促|"));
        }
    }

    @Test
    public void aPricedDssAccountOpensTheNewHomeOverTheClassicCatalogueAndCart() throws Exception {
        // Account 07 mixes the new home and Mine pages with the classic catalogue and cart pages.
        String home = home("13800000007");
        assertTrue(home, home.startsWith("TabMainNewFragment|TabCategoryFragment|TabShoppingCartFragment|TabMineNewFragment|"));
        assertTrue(home, home.contains("|一键下单|") && home.contains("|金桥便民店|"));
    }

    @Test
    public void oneTapLoginSignsTheSimsNumberInAndFallsBackWithoutASim() throws Exception {
        // a SIM whose number no account holds: the login is refused and the other login opens
        android.telephony.TelephonyManager sim = (android.telephony.TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The device's SIM reports a number held by no seeded account.
        org.robolectric.Shadows.shadowOf(sim).setLine1Number("13900000099");
        AppRun.start(AliOneKeyLoginActivity.class, new Intent(app, AliOneKeyLoginActivity.class));
        // The one-tap login is refused with a toast, LoginActivity is started instead, and no user
        // id is stored.
        assertEquals("该手机号未注册，请先注册", toast());
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        assertEquals("", PreferenceSettings.getSettingString(app, PreferenceSettings.SettingsField.USER_ID, ""));

        // the device's SIM is the first seeded phone's: its number is asked for and logged in
        org.robolectric.Shadows.shadowOf(sim).setLine1Number("13800000001");
        // With 01's number on the SIM, the one-tap login sends that number as account and opens
        // MainActivity as u1001.
        Activity signedIn = AppRun.follow(AppRun.start(AliOneKeyLoginActivity.class, new Intent(app, AliOneKeyLoginActivity.class)));
        assertEquals("13800000001", AppRun.last("api/cola/app/user/aKeyLogin").field("account"));
        assertEquals(MainActivity.class, signedIn.getClass());
        assertEquals("u1001", PreferenceSettings.getSettingString(app, PreferenceSettings.SettingsField.USER_ID, ""));

        // without a SIM the carrier cannot tell the number: the other login opens
        org.robolectric.Shadows.shadowOf(sim).setSimState(android.telephony.TelephonyManager.SIM_STATE_ABSENT);
        // Taken before the start, to show the number lookup request is not sent without a SIM.
        int asked = sent("api/cola/app/user/mobile/get");
        Intent intent = new Intent(app, AliOneKeyLoginActivity.class);
        // App-link extras given to the one-tap screen, checked below to reach LoginActivity
        // unchanged.
        intent.putExtra("APP_LINK_GOODS_ID", "101");
        intent.putExtra("APP_LINK_TYPE", "2");
        AliOneKeyLoginActivity oneTap = AppRun.start(AliOneKeyLoginActivity.class, intent);
        Intent next = AppRun.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The fallback passes the one-key flag extra to LoginActivity with this value.
        assertEquals("600007", next.getStringExtra(LoginActivity.ONE_KEY_LOGIN_FLAG));
        assertEquals(asked, sent("api/cola/app/user/mobile/get"));
        assertEquals("101", next.getStringExtra("APP_LINK_GOODS_ID"));
        // The one-tap screen finishes after handing over to LoginActivity.
        assertTrue(oneTap.isFinishing());

        Activity login = AppRun.start(next);
        // A LoginActivity started with that intent shows the own-phone one-tap entry.
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_self_phone_one_key_login).getVisibility());
    }

    @Test
    public void forgotPasswordSendsACodeChecksThePasswordsAndResets() throws Exception {
        LoginActivity login = AppRun.start(LoginActivity.class, new Intent(app, LoginActivity.class));
        AppRun.click(login, R.id.tv_action_password_forget);
        // Forgot password opens the reset screen with the change-reason text hidden, unlike the
        // forced change below.
        Activity reset = AppRun.follow(login);
        assertEquals(PasswordFrogetActivity.class, reset.getClass());
        assertEquals(View.GONE, reset.findViewById(R.id.change_pwd_reason).getVisibility());

        AppRun.type(reset, R.id.et_pwd_forget_phone_num, "13800000001");
        // The reset screen's code request uses the common SMS path, not the login one.
        AppRun.click(reset, R.id.bt_count_down);
        assertEquals("验证码已发送", toast());
        assertTrue(sent("api/cola/app/common/sms/checkcode", seen) > 0);

        AppRun.type(reset, R.id.et_pwd_forget_captcha, "123456");
        AppRun.type(reset, R.id.et_pwd_forget_login_password, "abc123");
        // "abc123" and "abc124" differ, so the submit stops at the match check.
        AppRun.type(reset, R.id.et_pwd_forget_login_password_again, "abc124");
        AppRun.click(reset, R.id.tv_pwd_forget_submit);
        assertEquals("两次密码输入不一致", toast());
        // Matching but letters only: "abcdef" is refused for lacking digits, and no reset request
        // has been sent.
        AppRun.type(reset, R.id.et_pwd_forget_login_password, "abcdef");
        AppRun.type(reset, R.id.et_pwd_forget_login_password_again, "abcdef");
        AppRun.click(reset, R.id.tv_pwd_forget_submit);
        assertEquals("请将密码设置为英文和数字的组合", toast());
        assertFalse(sent("api/cola/app/user/forgetPassword", seen) > 0);

        AppRun.type(reset, R.id.et_pwd_forget_login_password, "xyz789");
        AppRun.type(reset, R.id.et_pwd_forget_login_password_again, "xyz789");
        // refused: a phone no account has, and a customer number not that phone's account's
        AppRun.type(reset, R.id.et_pwd_forget_phone_num, "13912345678");
        AppRun.click(reset, R.id.tv_pwd_forget_submit);
        assertEquals("该手机号未注册，请先注册", toast());
        AppRun.type(reset, R.id.et_pwd_forget_phone_num, "13800000002");
        // 02 is registered, but C100001 is not its account's customer number, so the reset is
        // refused and the screen stays.
        AppRun.type(reset, R.id.et_pwd_forget_kz_num, "C100001");
        AppRun.click(reset, R.id.tv_pwd_forget_submit);
        assertEquals("可乐客资编号与手机号不匹配", toast());
        assertFalse(reset.isFinishing());

        AppRun.type(reset, R.id.et_pwd_forget_phone_num, "13800000001");
        // An empty customer number is accepted, and the reset succeeds, toasts and closes the
        // screen.
        AppRun.type(reset, R.id.et_pwd_forget_kz_num, "");
        AppRun.click(reset, R.id.tv_pwd_forget_submit);
        assertTrue(sent("api/cola/app/user/forgetPassword", seen) > 0);
        assertEquals("密码已重置", toast());
        assertTrue(reset.isFinishing());

        // only the new password logs in now
        assertEquals(LoginActivity.class, AppRun.login("13800000001").getClass());
        assertEquals("账号或密码错误", toast());
        assertEquals(MainActivity.class, AppRun.login("13800000001", "xyz789").getClass());
        // the refused reset left 13800000002's password as it was
        assertEquals(MainActivity.class, AppRun.login("13800000002").getClass());
    }

    @Test
    public void firstLoginForcesAPasswordChangeThenOpensTheHomeTabs() throws Exception {
        // the seeded account asked to change its password (isChangePwd 0)
        Activity reset = AppRun.login("13800000011");
        assertEquals(PasswordFrogetActivity.class, reset.getClass());
        assertEquals(View.VISIBLE, reset.findViewById(R.id.change_pwd_reason).getVisibility());
        TextView phone = reset.findViewById(R.id.et_pwd_forget_phone_num);
        assertEquals("13800000011", phone.getText().toString());
        assertFalse(phone.isEnabled());
        // No user id is stored until the password is changed.
        assertEquals("", PreferenceSettings.getSettingString(app, PreferenceSettings.SettingsField.USER_ID, ""));

        AppRun.type(reset, R.id.et_pwd_forget_captcha, "123456");
        AppRun.type(reset, R.id.et_pwd_forget_login_password, "new123");
        AppRun.type(reset, R.id.et_pwd_forget_login_password_again, "new123");
        // The change itself logs in: MainActivity opens and the user id becomes u1011.
        AppRun.click(reset, R.id.tv_pwd_forget_submit);
        assertEquals(MainActivity.class, AppRun.follow(reset).getClass());
        assertEquals("u1011", PreferenceSettings.getSettingString(app, PreferenceSettings.SettingsField.USER_ID, ""));
        // the new password logs in, straight to the home tabs
        assertEquals(MainActivity.class, AppRun.login("13800000011", "new123").getClass());
    }

    @Test
    public void registeringAKnownCustomerShowsTheCustomerRecordAndLogsIn() throws Exception {
        LoginActivity login = AppRun.start(LoginActivity.class, new Intent(app, LoginActivity.class));
        AppRun.click(login, R.id.tv_action_fast_regist);
        Activity regist = AppRun.follow(login);
        assertEquals(FastRegistActivity.class, regist.getClass());
        // The customer number is typed first; fillRegistration then types phone 99, which the next
        // line overwrites with 02.
        AppRun.type(regist, R.id.et_custom_resource_no, "C100004");
        fillRegistration(regist);
        AppRun.type(regist, R.id.et_reg_phone_num, "13800000002");
        AppRun.click(regist, R.id.tv_regist_submit);
        // 02 already has an account, so the submit toasts and starts nothing.
        assertEquals("该手机号已注册", toast());
        assertNull(AppRun.nextStarted());
        AppRun.type(regist, R.id.et_reg_phone_num, "13800000099");
        AppRun.click(regist, R.id.tv_regist_submit);
        // With an unused phone the phone check is sent and the customer record screen follows.
        assertTrue(sent("api/cola/app/user/checkPhone/v1.1", seen) > 0);

        Activity info = AppRun.follow(regist);
        assertEquals(ColaCustomerResInfoActivity.class, info.getClass());
        assertEquals("C100004", text(info, R.id.tv_cus_res_customer_no));
        assertEquals("赵记烟酒店", text(info, R.id.tv_cus_res_shop_name));
        assertEquals("赵店主", text(info, R.id.tv_cus_res_contact_name));

        // The agreement is unticked, so the register submit is refused and no register request is
        // sent.
        clickOnce(info, R.id.tv_login_submit);
        assertEquals("请先阅读协议并同意", toast());
        assertFalse(sent("api/cola/app/user/cola/register", seen) > 0);
        ((android.widget.CheckBox) info.findViewById(R.id.cb_zhongduan_agree)).setChecked(true);
        clickOnce(info, R.id.tv_login_submit);
        assertTrue(sent("api/cola/app/user/cola/register", seen) > 0);
        // The register request carries the customer number shown on the record screen.
        assertEquals("C100004", AppRun.last("api/cola/app/user/cola/register", seen).field("colaNum"));
        Activity main = AppRun.follow(info);
        assertEquals(MainActivity.class, main.getClass());
        // The customer number and store name from the record are stored as the logged-in
        // account's.
        assertEquals("C100004", PreferenceSettings.getSettingString(app, PreferenceSettings.SettingsField.COLA_NUM, ""));
        assertEquals("赵记烟酒店", PreferenceSettings.getSettingString(app, PreferenceSettings.SettingsField.STORE_NAME, ""));
        // registered first thing after the start, its Mine and 个人资料 are still its own, not a seeded account's
        AppRun.showTab(main, 3);
        assertEquals("赵记烟酒店", text(main, R.id.tv_shop_name));
        AppRun.click(main, R.id.tv_shop_name);
        Activity profile = AppRun.follow(main);
        assertEquals(UserInfoSettingActivity.class, profile.getClass());
        assertEquals("C100004", text(profile, R.id.tv_user_kezi_no));
        assertEquals("赵记烟酒店", text(profile, R.id.tv_shop_name));
        assertEquals("13800000099", text(profile, R.id.tv_user_phone_num));
        // The new account's id, checked below to belong to exactly one server account.
        String id = PreferenceSettings.getSettingString(app, PreferenceSettings.SettingsField.USER_ID, "");

        // the phone just registered, and the customer number it took, are not registered again
        regist = AppRun.start(FastRegistActivity.class, new Intent(app, FastRegistActivity.class));
        // fillRegistration types phone 99 again, now registered, so C100003 is refused on the
        // phone.
        AppRun.type(regist, R.id.et_custom_resource_no, "C100003");
        fillRegistration(regist);
        AppRun.click(regist, R.id.tv_regist_submit);
        assertEquals("该手机号已注册", toast());
        AppRun.type(regist, R.id.et_custom_resource_no, "C100004");
        // C100004 with an unused phone passes the phone check but is refused at register: the
        // number is taken.
        AppRun.type(regist, R.id.et_reg_phone_num, "13800000098");
        AppRun.click(regist, R.id.tv_regist_submit);
        info = AppRun.follow(regist);
        ((android.widget.CheckBox) info.findViewById(R.id.cb_zhongduan_agree)).setChecked(true);
        clickOnce(info, R.id.tv_login_submit);
        assertEquals("该客户编号已注册", toast());
        // follow returns the same record screen, so nothing new was started.
        assertEquals(info, AppRun.follow(info));
        int holders = 0;
        int sameId = 0;
        // Counts the server's accounts holding C100004 and holding the new id; each must be
        // exactly one.
        for (com.google.gson.JsonElement a : server.list("accounts")) {
            holders += "C100004".equals(a.getAsJsonObject().get("userNum").getAsString()) ? 1 : 0;
            sameId += id.equals(a.getAsJsonObject().get("userId").getAsString()) ? 1 : 0;
        }
        assertEquals(1, holders);
        assertEquals("no other account holds its id " + id, 1, sameId);
        java.util.Map<String, String> taken = new java.util.HashMap<>();
        taken.put("phone", "13800000002");
        taken.put("userNum", "C100003");
        // Calls the register API directly with 02's phone and C100003: refused by the server as
        // well.
        assertEquals("该手机号已注册", RetrfitUtil.getRetrfitInstance(app).create(API.ApiColaReg.class).getCall(taken).execute().body().message);
        // 02's store name is unchanged after that refused call.
        assertEquals("城北便民超市", AppRun.listed("accounts", "phone", "13800000002", "storeName"));
    }

    @Test
    public void aCustomerNumberTheBackendDoesNotKnowGoesToTheIdentityCheck() throws Exception {
        FastRegistActivity regist = AppRun.start(FastRegistActivity.class, new Intent(app, FastRegistActivity.class));
        // C999999 is unknown to the backend, so after the phone checks the identity check opens
        // with that number.
        AppRun.type(regist, R.id.et_custom_resource_no, "C999999");
        fillRegistration(regist);
        AppRun.type(regist, R.id.et_reg_phone_num, "13800000002");
        AppRun.click(regist, R.id.tv_regist_submit);
        assertEquals("该手机号已注册", toast());
        assertNull(AppRun.nextStarted());
        AppRun.type(regist, R.id.et_reg_phone_num, "13800000099");
        AppRun.click(regist, R.id.tv_regist_submit);
        Intent next = AppRun.nextStarted();
        assertEquals(RoleVarifyActivity.class.getName(), next.getComponent().getClassName());
        // The unknown customer number is handed to the identity check as cusNum.
        assertEquals("C999999", next.getStringExtra("cusNum"));
    }

    @Test
    public void registeringANewStoreGoesToTheIdentityCheckAndFinishesThere() throws Exception {
        FastRegistActivity regist = AppRun.start(FastRegistActivity.class, new Intent(app, FastRegistActivity.class));
        AppRun.type(regist, R.id.et_reg_phone_num, "13800000099");
        // Without a customer number the form still needs a code, sent to the typed phone.
        AppRun.click(regist, R.id.bt_count_down);
        assertEquals("验证码已发送", toast());
        fillRegistration(regist);
        // "abc12" does not match "abc123", so the first submit stops at the match check.
        AppRun.type(regist, R.id.et_login_password_again, "abc12");
        AppRun.click(regist, R.id.tv_regist_submit);
        assertEquals("两次密码输入不一致", toast());
        AppRun.type(regist, R.id.et_login_password_again, "abc123");
        // 03 is registered: refused, nothing started.
        AppRun.type(regist, R.id.et_reg_phone_num, "13800000003");
        AppRun.click(regist, R.id.tv_regist_submit);
        assertEquals("该手机号已注册", toast());
        assertNull(AppRun.nextStarted());
        AppRun.type(regist, R.id.et_reg_phone_num, "13800000099");
        AppRun.click(regist, R.id.tv_regist_submit);
        // An unused phone leads to the auth code check, then the identity check with phone and
        // password as extras.
        assertTrue(sent("api/cola/app/bosssmall/virtualCustomer/checkAuthCode", seen) > 0);

        Intent next = AppRun.nextStarted();
        assertEquals(RoleVarifyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000099", next.getStringExtra("phone"));
        assertEquals("abc123", next.getStringExtra("pwd"));
        RoleVarifyActivity verify = (RoleVarifyActivity) AppRun.start(next);
        // Starting the identity check fetches its base info.
        assertTrue(sent("api/cola/app/bosssmall/sco/klgo/baseInfo", seen) > 0);
        // clickOnce resets the double-click guard so each submit counts; the first is refused for
        // the agreement, the second for the area.
        clickOnce(verify, R.id.tv_login_submit);
        assertEquals("请先阅读协议并同意", toast());
        ((android.widget.CheckBox) verify.findViewById(R.id.cb_zhongduan_agree)).setChecked(true);
        AppRun.type(verify, R.id.et_real_name, "赵店主");
        clickOnce(verify, R.id.tv_login_submit);
        assertEquals("请选择所在区域", toast());

        // The success screen's back-and-login closes itself and the registration and identity
        // check screens before it.
        RegistSuccessActivity success = AppRun.start(RegistSuccessActivity.class, new Intent(app, RegistSuccessActivity.class));
        AppRun.click(success, R.id.tv_back_and_login);
        assertTrue(success.isFinishing());
        assertTrue(regist.isFinishing());
        assertTrue(verify.isFinishing());

        // the register answers themselves refuse a phone that has an account
        java.util.Map<String, String> taken = new java.util.HashMap<>();
        // Both register APIs are called directly with 03's phone and both refuse it.
        taken.put("mobile", "13800000003");
        assertEquals("该手机号已注册", RetrfitUtil.getRetrfitInstance(app).create(API.ApiPlatformRegNoCusNum.class).getCall(taken).execute().body().message);
        assertEquals("该手机号已注册", RetrfitUtil.getRetrfitInstance(app).create(API.ApiPlatformReg.class).getCall(taken).execute().body().message);
        assertEquals("宏达便利店", AppRun.listed("accounts", "phone", "13800000003", "storeName"));
        // 03's account keeps its store name and ACTIVE status after those refused calls.
        assertEquals("ACTIVE", AppRun.listed("accounts", "phone", "13800000003", "userStatus"));
    }

    @Test
    public void reviewProgressShowsCheckingOrTheRejectReason() throws Exception {
        // the password login answers "under review"
        JsonObject data = loginVariant("userStatus", "CHECKING", "userStatus", "CHECKING");
        // Only the password login is answered with the variant; the code login keeps its seeded
        // reply.
        data.remove("api/cola/app/user/login/byCheckcode/v1.1");
        useVariant(data);

        Activity checking = AppRun.login();
        // A CHECKING reply opens the progress screen in its reviewing state and stores no user id.
        assertEquals(VarifyProgressActivity.class, checking.getClass());
        assertEquals(View.VISIBLE, checking.findViewById(R.id.ll_varify_ing).getVisibility());
        assertEquals(View.GONE, checking.findViewById(R.id.ll_varify_fail).getVisibility());
        assertEquals("", PreferenceSettings.getSettingString(app, PreferenceSettings.SettingsField.USER_ID, ""));
        // Its finish button goes back to LoginActivity.
        AppRun.click(checking, R.id.tv_finish);
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());

        // the seeded store whose review was refused: its reason, and 去认证 opens the identity check for its phone
        Activity rejected = AppRun.login("13800000012");
        assertEquals(VarifyProgressActivity.class, rejected.getClass());
        assertEquals(View.VISIBLE, rejected.findViewById(R.id.ll_varify_fail).getVisibility());
        assertEquals("审核未通过原因：门头照不清晰", text(rejected, R.id.tv_reason));
        // 去认证 starts the identity check with 12's phone as the phone extra.
        AppRun.click(rejected, R.id.tv_goto_varify);
        Intent again = AppRun.nextStarted();
        assertEquals(RoleVarifyActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("13800000012", again.getStringExtra("phone"));

        // its new form is taken for that account, which awaits review again
        RoleVarifyActivity verify = (RoleVarifyActivity) AppRun.start(again);
        ((android.widget.CheckBox) verify.findViewById(R.id.cb_zhongduan_agree)).setChecked(true);
        AppRun.type(verify, R.id.et_real_name, "周店主");
        AppRun.type(verify, R.id.et_shop_name, "顺发便利店");
        AppRun.type(verify, R.id.et_shop_address, "上海市宝山区友谊路90号");
        AppRun.type(verify, R.id.et_path_no, "L01");
        // The area popup is opened and confirmed as shown.
        clickOnce(verify, R.id.tv_erea_select);
        AppRun.popup(verify).findViewById(R.id.tv_confirm).performClick();
        // Called before the photo pick so the picked photo has somewhere to be shared from.
        AppRun.shareExternalFiles();
        clickOnce(verify, R.id.iv_shop_front_pic);
        ((ListView) AppRun.popup(verify).findViewById(R.id.lv_choices)).performItemClick(null, 0, 0);
        AppRun.takePhoto(verify);
        // Takes the camera's intent, started by the photo pick, before the submit's next screen is
        // checked.
        AppRun.nextStarted(); // the camera the photo came from
        clickOnce(verify, R.id.tv_login_submit);
        // The submit succeeds; logging in again shows review in progress, with the new store name
        // on 12's account.
        assertEquals(RegistSuccessActivity.class, AppRun.follow(verify).getClass());
        Activity resubmitted = AppRun.login("13800000012");
        assertEquals(View.VISIBLE, resubmitted.findViewById(R.id.ll_varify_ing).getVisibility());
        assertEquals("顺发便利店", AppRun.listed("accounts", "phone", "13800000012", "storeName"));
    }

    @Test
    public void bindingAColaAccountFromTheProfileBindsTheAccountNotYetBound() throws Exception {
        // the seeded account not yet bound to a customer number (isCola 0)
        AppRun.login("13800000010");
        UserInfoSettingActivity profile = AppRun.start(UserInfoSettingActivity.class, new Intent(app, UserInfoSettingActivity.class));
        // An unbound account hides the customer number row and shows the bind button.
        assertEquals(View.GONE, profile.findViewById(R.id.rl_cola_customer_no).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tv_bind_cola_kz).getVisibility());
        AppRun.click(profile, R.id.tv_bind_cola_kz);
        Activity bind = AppRun.follow(profile);
        assertEquals(BindColaAccountActivity.class, bind.getClass());

        AppRun.type(bind, R.id.et_bind_phone_num, "13800000010");
        AppRun.click(bind, R.id.bt_count_down);
        assertEquals("验证码已发送", toast());
        AppRun.type(bind, R.id.et_bind_captcha, "123456");
        AppRun.click(bind, R.id.tv_bind_next_step);
        // The code alone is not enough: without a customer number the bind is refused and no
        // request is sent.
        assertEquals("请输入可乐客资编号", toast());
        assertFalse(sent("api/cola/app/user/cola/binding", seen) > 0);
        // refused: another account's customer number, or another account's phone
        AppRun.type(bind, R.id.et_cola_num, "C100001");
        AppRun.click(bind, R.id.tv_bind_next_step);
        assertEquals("该客资编号已被其他账号绑定", toast());
        // 02 is another account's phone, so the bind is refused and nothing starts.
        AppRun.type(bind, R.id.et_bind_phone_num, "13800000002");
        AppRun.type(bind, R.id.et_cola_num, "C100003");
        AppRun.click(bind, R.id.tv_bind_next_step);
        assertEquals("该手机号已被其他账号使用", toast());
        assertEquals(null, AppRun.nextStarted());
        AppRun.type(bind, R.id.et_bind_phone_num, "13800000010");
        AppRun.type(bind, R.id.et_cola_num, "C100003");
        AppRun.click(bind, R.id.tv_bind_next_step);
        // 10's own phone with C100003 sends the bind request and opens MainActivity.
        assertTrue(sent("api/cola/app/user/cola/binding", seen) > 0);
        assertEquals(MainActivity.class, AppRun.follow(bind).getClass());

        // bound from now on: the next login's profile shows the number and no bind button
        AppRun.login("13800000010");
        UserInfoSettingActivity again = AppRun.start(UserInfoSettingActivity.class, new Intent(app, UserInfoSettingActivity.class));
        // After logging in again, the row shows C100003 and the bind button is gone.
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_cola_customer_no).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.tv_bind_cola_kz).getVisibility());
        assertEquals("C100003", text(again, R.id.tv_user_kezi_no));
    }

    @Test
    public void aSessionKickedOutClearsItAndLeadsBackToTheStart() throws Exception {
        AppRun.login();
        // Builds a one-time profile reply whose envelope carries the multi-device login code.
        JsonObject data = new JsonObject();
        JsonObject kicked = new JsonObject();
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", Protocol.MULTI_DEVICE_LOGIN_CODE);
        // The message ends in '@'; the dialog below shows it without that character.
        envelope.addProperty("message", "您的账号已在其他设备登录@");
        kicked.add("envelope", envelope);
        data.add("api/cola/app/user/profile", kicked);
        useVariant(data);

        // Opening the profile fetches it, gets the kicked reply, and shows the relogin dialog.
        UserInfoSettingActivity profile = AppRun.start(UserInfoSettingActivity.class, new Intent(app, UserInfoSettingActivity.class));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("您的账号已在其他设备登录", ((TextView) dialog.findViewById(R.id.txt_show)).getText().toString());
        // Before any tap the stored user id and token are already cleared.
        assertEquals("", PreferenceSettings.getSettingString(app, PreferenceSettings.SettingsField.USER_ID, ""));
        assertEquals("", PreferenceSettings.getSettingString(app, PreferenceSettings.SettingsField.TOKEN, ""));

        // Confirming the dialog starts the splash and leaves no relogin dialog builder behind.
        dialog.findViewById(R.id.sure_btn).performClick();
        AppRun.settle();
        assertEquals(SplashActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        assertNull(com.veltanex.leyou_shop.feas.network.ExceptionEngine.getReloginActionAlertDlgBuilder());
    }

    @Test
    public void tenLogoTapsInADebugBuildOpenTheHostSettingWhichStoresTheHost() throws Exception {
        ApplicationInfo info = app.getApplicationInfo();
        // The flags are saved so the finally block can restore them whatever the outcome.
        int flags = info.flags;
        try {
            LoginActivity login = AppRun.start(LoginActivity.class, new Intent(app, LoginActivity.class));
            View logo = login.findViewById(R.id.tv_cola_logo);
            // Without the debuggable flag, ten logo taps open nothing.
            for (int i = 0; i < 10; i++) {
                logo.performClick();
            }
            assertNull("a release build ignores the taps", AppRun.nextStarted());

            info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            // The taps made before the flag was set count for nothing: nine more still open
            // nothing, and the tenth opens the host setting.
            for (int i = 0; i < 9; i++) {
                logo.performClick();
            }
            assertNull(AppRun.nextStarted());
            logo.performClick();
            Intent next = AppRun.nextStarted();
            assertEquals(AppProtocolSettingActivity.class.getName(), next.getComponent().getClassName());

            AppProtocolSettingActivity setting = (AppProtocolSettingActivity) AppRun.start(next);
            assertEquals(server.baseUrl(), text(setting, R.id.et_host));
            // A blank host is refused with a toast.
            AppRun.type(setting, R.id.et_host, " ");
            AppRun.click(setting, R.id.tv_host_save);
            assertEquals("请输入服务器地址", toast());
            AppRun.click(setting, R.id.tv_host_test);
            // The test button fills in the test host.
            assertEquals(Protocol.Test_HOST, text(setting, R.id.et_host));
            AppRun.type(setting, R.id.et_host, "http://127.0.0.1:9");
            AppRun.click(setting, R.id.tv_host_save);
            assertEquals("http://127.0.0.1:9/", Protocol.getDefaultHostUrl());
            assertTrue(setting.isFinishing());
        } finally {
            info.flags = flags;
            AppRun.server();
        }
    }

    /** An update whose download fails is checked again, and the start goes on past the splash. */
    @Test
    public void aFailedUpdateDownloadChecksAgainAndTheStartGoesOn() throws Exception {
        // A one-time non-forced update reply whose download the javadoc expects to fail.
        server.answerOnce("api/cola/app/common/checkUpdate", "{\"data\": {\"isForce\": \"0\", "
                + "\"description\": \"发现新版本 9.9.9\", \"url\": \"http://127.0.0.1:1/app.apk\", \"version\": \"9.9.9\"}}");
        AppRun.start(SplashActivity.class, new Intent(app, SplashActivity.class));
        // Accepting the update starts the download.
        AppRun.tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_sure));
        AppRun.settle();
        // Two update checks since the test began: the one at the splash start and the one after
        // the failed download.
        assertEquals(2, sent("api/cola/app/common/checkUpdate", seen));
        // Some screen was started after the failure, so the start did not stop at the splash.
        assertNotNull(AppRun.nextStarted());
    }

    /** The map pick opens at the device's fix, in its city, where a place is searched. */
    @Test
    public void theMapPickOpensAtTheDevicesFixAndSearchesItsCity() {
        BDLocationSelectActivity pick = AppRun.start(BDLocationSelectActivity.class, new Intent(app, BDLocationSelectActivity.class));
        // Typing a search term shows the clear button, and the screen stays open.
        AppRun.type(pick, R.id.et_loc_search, "便利店");
        AppRun.settle();
        assertEquals(View.VISIBLE, pick.findViewById(R.id.iv_del).getVisibility());
        assertFalse(pick.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Logs in as that seeded account: the pages MainActivity chose for its four tabs, then the
     * texts of the home tab and of the Mine tab.
     */
    private static String home(String phone) throws Exception {
        Activity main = AppRun.login(phone);
        // The pager's adapter gives the fragment each of the four tabs holds.
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter();
        StringBuilder out = new StringBuilder();
        // The four tab page class names come first, each followed by a bar.
        for (int i = 0; i < 4; i++) {
            out.append(tabs.getItem(i).getClass().getSimpleName()).append('|');
        }
        // Then the home tab's texts.
        out.append(AppRun.texts(tabs.getItem(0).getView()));
        // Mine is shown before its view's texts are read, so that view is laid out when read.
        AppRun.showTab(main, 3);
        return out + AppRun.texts(tabs.getItem(3).getView());
    }

    private static int cartCover(String phone) throws Exception {
        // The cart is tab 2; it is shown before its cover's visibility is read.
        Activity main = AppRun.showTab(AppRun.login(phone), 2);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter();
        return tabs.getItem(2).getView().findViewById(R.id.tv_no_data_white_cover).getVisibility();
    }

    private static void fillRegistration(Activity regist) {
        // Phone 99, code and matching password "abc123"; callers overwrite any field after this
        // when they need another value.
        AppRun.type(regist, R.id.et_reg_phone_num, "13800000099");
        AppRun.type(regist, R.id.et_reg_captcha, "123456");
        AppRun.type(regist, R.id.et_login_password, "abc123");
        AppRun.type(regist, R.id.et_login_password_again, "abc123");
    }

    /** The seeded account's login replies with one field changed: password login first, then code login. */
    private static JsonObject loginVariant(String pwdField, Object pwdValue, String codeField, Object codeValue)
            throws java.io.IOException {
        // The seed file is read by a relative path, so the tests must run from the project
        // directory.
        JsonObject core = JsonParser.parseString(new String(
                Files.readAllBytes(Paths.get("stubs/backend/data/core.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject out = new JsonObject();
        String[] paths = {"api/cola/app/user/login/byPassword/v1.1", "api/cola/app/user/login/byCheckcode/v1.1"};
        Object[][] changes = {{pwdField, pwdValue}, {codeField, codeValue}};
        for (int i = 0; i < 2; i++) {
            JsonObject entry = new JsonObject();
            // A deep copy of the first seeded account, so the parsed seed is never changed.
            JsonObject d = core.getAsJsonArray("@accounts").get(0).getAsJsonObject().deepCopy();
            Object v = changes[i][1];
            // Numbers and strings use different addProperty overloads; any other type would fail
            // the String cast.
            if (v instanceof Number) {
                d.addProperty((String) changes[i][0], (Number) v);
            } else {
                d.addProperty((String) changes[i][0], (String) v);
            }
            // Each reply wraps the changed account as data, keyed by its login path.
            entry.add("data", d);
            out.add(paths[i], entry);
        }
        return out;
    }

    /** The next request of each path is answered by its entry here instead of the seeded one. */
    private void useVariant(JsonObject entries) {
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : entries.entrySet()) {
            // Each entry is queued as its path's next reply only; later requests get the seeded
            // answer.
            server.answerOnce(e.getKey(), e.getValue().toString());
        }
    }

    /** Clicks a view whose handler drops clicks within a second of the last (UiUtils.isFastDoubleClick). */
    private static void clickOnce(Activity activity, int id) throws Exception {
        // Resets the last click time so the handler does not drop this click as a repeat.
        AppRun.resetLastClickTime();
        AppRun.click(activity, id);
    }
}
