/*
 * Collects an amount and pays it by the method chosen in PrepaymentActivity: an in-app ICBC
 * quick-pay card payment confirmed by SMS code, or a handoff to a WeChat mini program or to
 * Alipay. onCreate reads isCredit before initViews, because the labels and layouts depend on it.
 * loadPaymentData then reads the card info, pay type and balance. For quick pay, the user requests
 * a code through sendVerificationCode, and confirmPayment validates the input before calling
 * requestPayment. A successful payment posts the "Card_refresh" event and closes the screen. The
 * WeChat and Alipay paths build a signed parameter string in getCommParam, launch the external app
 * and close the screen after three seconds. Amounts go to the server in hundredths, truncated.
 */
package com.veltanex.leyou_shop.feas.activity.newpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.BankCardInfo;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.SmsSendResultEntity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.CommonUtils;
import com.veltanex.leyou_shop.feas.custom_view.CountDownButtonRedOutLine;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterCleanTest;
import com.veltanex.leyou_shop.feas.tools.WXLaunchMiniUtil;
import com.veltanex.leyou_shop.feas.util.BankCardUtils;
import com.veltanex.leyou_shop.feas.util.MiitHelper;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.SystemInfo;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Retrofit;

public class PrepaymentPayActivity extends BaseHttpActivity {

    private EditText mAmountEditText;
    private TextView mCurrentBalance;
    private TextView mBankCardNumber;
    private TextView mPhoneNumber;
    private EditText mVerificationCode;
    private CountDownButtonRedOutLine mResendButton;
    private Button mConfirmPayButton;
    private LinearLayout mYFKLayout;
    private LinearLayout mCreditLayout;
    private LinearLayout mCardPayLayout;
    /**
     * Card details sent by PrepaymentActivity under Bank_INfo. They fill the card and phone rows
     * and the SMS request.
     */
    private BankCardInfo bankCardInfo;

    public static final String EXTRA_PAYMENT_DETAIL = "extra_payment_detail";
    public static final String EXTRA_PAYMENT_NAME = "extra_payment_name";
    /**
     * Its value decides the flow: ICBC_QUICKPAY, ICBC_WEIXIN and ICBC_ALIPAY are handled, and any
     * other value leaves the confirm button doing nothing.
     */
    public static final String PAY_Info = "PAY_Info";  //工行的支付类型
    public static final String Bank_INfo = "BANK_INFO";
    /**
     * Same key string as PrepaymentActivity.Balance, so the balance extra passes straight through.
     */
    public static final String Balance="Balance";
    private String currentBalance;
    private String payType;

    private boolean isCredit;
    /**
     * True when the amount times 100 exceeds the saved no-SMS threshold. It controls whether the
     * code row is visible and whether confirmPayment demands a code.
     */
    private boolean isShow;
    private TextView mAmountEditTextTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newpay_prepayment_pay_layout);
        // Must be read before initViews, which picks the wording and layouts from it.
        isCredit=getIntent().getBooleanExtra("isCredit",false);
        initViews();
        setListeners();
        loadPaymentData();
    }

    private void initViews() {
        mAmountEditText = findViewById(R.id.amount_edit_text);
        mCurrentBalance = findViewById(R.id.current_balance);
        mBankCardNumber = findViewById(R.id.bank_card_number);
        mPhoneNumber = findViewById(R.id.phone_number);
        mVerificationCode = findViewById(R.id.verification_code);
        mResendButton = findViewById(R.id.bt_captcha);
        mConfirmPayButton = findViewById(R.id.confirm_pay_button);
        mCardPayLayout = findViewById(R.id.ll_cardpay);
        mYFKLayout = findViewById(R.id.ll_payment_Advance);
        mCreditLayout = findViewById(R.id.ll_payment_Credit);
        mAmountEditTextTitle=findViewById(R.id.amount_edit_text_title);
        // Credit mode shows the credit layout and repayment wording. Top-up mode changes only the
        // title and hint, so the button keeps the text set in the layout.
        if (isCredit){
            mCreditLayout.setVisibility(View.VISIBLE);
            mYFKLayout.setVisibility(View.GONE);
            mAmountEditTextTitle.setText("还款金额");
            mAmountEditText.setHint("请输入还款金额");
            mConfirmPayButton.setText("确认还款");
        }else {
            mCreditLayout.setVisibility(View.GONE);
            mYFKLayout.setVisibility(View.VISIBLE);
            mAmountEditTextTitle.setText("本次充值金额");
            mAmountEditText.setHint("请输入金充值金额");
        }
    }

    private void setListeners() {
        mResendButton.setOnClickListener(v -> sendVerificationCode());

        mConfirmPayButton.setOnClickListener(v -> {
            // Quick pay is validated and paid inside this screen. The other two methods open an
            // external app, and this activity waits for no result; it just schedules its own
            // close.
            if (payType.equals("ICBC_QUICKPAY")){
                confirmPayment();
            }else if (TextUtils.equals("ICBC_WEIXIN",payType)){
                goToWxPayICBC();
                startDelayFinish();
            }else if (TextUtils.equals("ICBC_ALIPAY",payType)){
                goToAlipayICBC();
                startDelayFinish();
            }

        });


        mAmountEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles Done, Next or an Enter key. The event may be null for editor actions, so
                // it is checked before reading its key code. Returning false leaves the default
                // handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mAmountEditText.getWindowToken(), 0);
                    // 获取输入框中的值并判断
                    String inputValue = mAmountEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(inputValue)) {
                        return false;
                    }

                    // isShow is set here when the keyboard action fires, and confirmPayment
                    // recomputes it from the current amount before requiring the code.
                    showCodeRowFor(inputValue);
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * Runs on the main looper. After 3000 ms it posts "Card_refresh" to EventBus subscribers and
     * closes the screen.
     */
    private void startDelayFinish(){
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post("Card_refresh");
                finish();
            }
        }, 3000);
    }

    private void loadPaymentData() {
        bankCardInfo = (BankCardInfo) getIntent().getSerializableExtra(Bank_INfo);
        payType = getIntent().getStringExtra(PAY_Info);
        currentBalance = getIntent().getStringExtra(Balance);
        // A missing balance extra shows ¥0.00. Otherwise the string is shown exactly as received.
        mCurrentBalance.setText(currentBalance == null ? "¥0.00" : currentBalance);
        if (bankCardInfo != null) {
            mBankCardNumber.setText(BankCardUtils.maskBankCard1(bankCardInfo.cardNoEncrypt));
            mPhoneNumber.setText(bankCardInfo.mobile);
            // The cardholder phone row is hidden when the card has no mobile number.
            if (TextUtils.isEmpty(bankCardInfo.mobile)){
                findViewById(R.id.ll_cardholder_phone).setVisibility(View.GONE);
            }else {
                findViewById(R.id.ll_cardholder_phone).setVisibility(View.VISIBLE);
            }
        }

        // The card row is shown only for quick pay, the one flow that uses the card and an SMS
        // code.
        if (payType.equals("ICBC_QUICKPAY")){
            mCardPayLayout.setVisibility(View.VISIBLE);
        }else {
            mCardPayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The amount is required before a code is requested because it is sent as totalFee. The
     * emptiness check does not trim, so an amount made only of spaces passes it.
     */
    private void sendVerificationCode() {
        if (TextUtils.isEmpty( mAmountEditText.getText())){
            Toast.makeText(this, "请输入充值金额", Toast.LENGTH_SHORT).show();
            return;
        }

        setProgressShown(true);
        Map<String, String> mapMsg = new HashMap<>();
        mapMsg.put("customerId",  bankCardInfo.customerId);
        mapMsg.put("cardNo",  bankCardInfo.cardNoEncrypt);
        mapMsg.put("mobileNo",  bankCardInfo.mobile);
        mapMsg.put("holderName",  bankCardInfo.holerName);
        mapMsg.put("idType",  bankCardInfo.certType);
        mapMsg.put("idNo",  bankCardInfo.certNoEncrypt);
        // Expiry date and CVV are sent empty. The type, feeType and bizType values are fixed for
        // every request.
        mapMsg.put("cardExpiredDate", "");
        mapMsg.put("cardCvv2", "");
        mapMsg.put("type", "4");
        mapMsg.put("feeType", "001");
        double doubleAmount = Double.valueOf(mAmountEditText.getText().toString());
        // The amount is truncated, so digits past the second decimal are dropped. For example, 12.349
        // becomes 1234.
        int intAmount = BigDecimal.valueOf(doubleAmount).movePointRight(2).setScale(0, RoundingMode.DOWN).intValue(); // 乘以100以保留两位小数
        mapMsg.put("totalFee", intAmount + "");
        // The fallback "1" applies only when there is no card info or no id. PrepaymentActivity
        // sets the id to 0 when the card id is empty, so 0 is sent in that case.
        if (bankCardInfo != null && bankCardInfo.id != null) {
            mapMsg.put("userCardsId", bankCardInfo.id + "");
        } else {
            mapMsg.put("userCardsId", "1");
        }
        mapMsg.put("bizType", "REG");
        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(getActivity());
        API.ApiICBCCARDSMSCaptcha smsCaptcha = retrofit.create(API.ApiICBCCARDSMSCaptcha.class);
        Call<SmsSendResultEntity> smsCaptchaCall = smsCaptcha.getCall(mapMsg);
        smsCaptchaCall.enqueue(new MyCleanRetrfitCallback<SmsSendResultEntity>(getActivity()) {

            @Override
            public void onApiSuccess(SmsSendResultEntity response) {
                setProgressShown(false);
                // Success is signalled by code 200. The countdown restarts only if the previous
                // one has finished, so tapping again mid-count does not reset it.
                if (response.code ==200) {
                    if (mResendButton.isFinish()) {
                        mResendButton.start();
                    }
                    Toast.makeText(PrepaymentPayActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                } else {
                    UiUtils.showCrouton(getActivity(), response.msg);
                }

            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMessage);
            }
        });
    }

    //提交支付信息
    private void requestPayment() {
        Toast.makeText(this, "支付中...", Toast.LENGTH_SHORT).show();
        Map<String, String> map = new HashMap<>();
        // Built before the request is sent. On success it tells card lists to refresh and closes
        // the screen; on failure the screen stays open for a retry.
        MyCleanRetrfitCallback<BaseEntity> cb = new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {

            @Override
            public void onApiSuccess(BaseEntity response) {
                setProgressShown(false);
                if (response.isSuccess()) {
                    UiUtils.showCrouton(mContext, response.getMessage());
                    //刷新银行卡列表
                    EventBus.getDefault().post("Card_refresh");
                    finish();
                } else {
                    UiUtils.showCrouton(mContext, response.getMessage());
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errorMessage);
            }

        };

        setProgressShown(true);
        // Uses the same truncation as the SMS request, so amount and totalFee agree. For example,
        // 0.019 becomes 1.9 hundredths and is cut to 1.
        double doubleAmount = Double.valueOf(mAmountEditText.getText().toString());
        int intAmount = BigDecimal.valueOf(doubleAmount).movePointRight(2).setScale(0, RoundingMode.DOWN).intValue(); // 乘以100以保留两位小数
        map.put("amount", intAmount + "");
        map.put("payMode", "ICBC_QUICKPAY");
        map.put("payerCustomerId", AppContext.getInstance().getColaNum());
        map.put("vkorgLong", AppContext.getInstance().getZzsaleorg());
        if (bankCardInfo != null && bankCardInfo.id != null) {
            map.put("userCardsId", bankCardInfo.id + "");
        } else {
            map.put("userCardsId", "1");
        }
        // The code field is sent even when its row is hidden, in which case it may be empty.
        map.put("verifyCode", mVerificationCode.getText().toString().trim()); //验证码

        // This call uses a different Retrofit instance builder from the one the SMS request uses.
        Retrofit retrofit = RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity());
        API.ApiGetPayInfoICBC interfaceApi = retrofit.create(API.ApiGetPayInfoICBC.class);
        Call<BaseEntity> call = interfaceApi.getCall(map);
        call.enqueue(cb);

    }

    /**
     * The threshold is saved by PrepaymentActivity. With the default "0", any positive amount
     * needs a code. The amount is compared in hundredths. For example, 50 becomes 5000, and with
     * a threshold of "5000" the code row stays hidden because the test is strictly greater.
     */
    private void showCodeRowFor(String amount) {
        // Both sides are parsed as floats. For example, 50.01 becomes about 5001, which is greater
        // than a threshold of 5000, so the code row shows.
        isShow = Float.valueOf(amount) * 100 > Float.valueOf(PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.icbcPayNotSmsAmount, "0"));
        findViewById(R.id.ll_verification_code).setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * A code is demanded only when the current amount needs one, and it must then be exactly 6
     * characters after trimming. Otherwise the payment is sent with whatever the code field holds.
     */
    private void confirmPayment() {
        String amount = mAmountEditText.getText().toString().trim();
        String verifyCode = mVerificationCode.getText().toString().trim();

        if (TextUtils.isEmpty( amount)) {
            Toast.makeText(this, "请输入充值金额", Toast.LENGTH_SHORT).show();
            return;
        }
        showCodeRowFor(amount);
        if (isShow) {
            if (TextUtils.isEmpty(verifyCode)) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            } else if (verifyCode.length() != 6) {
                Toast.makeText(this, "请输入6位验证码", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        //请求支付信息，并在成功后开始支付
        requestPayment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //拼接微信和支付宝支付的分信息
    private String getCommParam(String goodsDesc){
        Map<String, String> map = new HashMap<>();


        map.put("payType", payType);
        map.put("paySource", "YUNST");
        map.put("useBalance", "N");
        map.put("agreementNo", "");
        map.put("mergePay", "false");
        map.put("payBalance", "0");
        map.put("goodsDesc",goodsDesc);


        map.put("accessType", "5");
        map.put("client_type", "android");
        map.put("system", "android");
        map.put("client_version", SystemInfo.currentVersion(this));
        map.put("zzpzcode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.ZKT_ZCODE, ""));

        if (!TextUtils.isEmpty(PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.USER_ID, ""))) {
            map.put("userId", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.USER_ID, ""));
        }
        if (!TextUtils.isEmpty(AppContext.getInstance().getUserRole())) {
            map.put("userRole", AppContext.getInstance().getUserRole());
        }
        if (!TextUtils.isEmpty(AppContext.getInstance().getServerCodeString())) {
            map.put("serverCode", AppContext.getInstance().getServerCodeString());
        }
        // The current time in milliseconds makes each call's string, and therefore its signature,
        // different.
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        map.put("clientType", "Android");
        map.put("appType", "NORMAL");
        map.put("appVerion", SystemInfo.currentVersion(this));
        map.put("uuid", MiitHelper.getUUID(this));
        map.put("apiVerion", "V1.0");
        map.put("imei", PreferenceSettings.getSettingStringIMEI(this, ""));
        map.put("dfactoryCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.ZZPZ_CODE, ""));
        map.put("factoryCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.ZZSALESORG, ""));
        if (!TextUtils.isEmpty( AppContext.getInstance().getIsCater())) {
            map.put("isCater", AppContext.getInstance().getIsCater());
        }
        // The sign covers every entry added so far, using the session token, and is upper-cased.
        // backScheme is added afterwards, so it is not part of the signed content.
        map.put("sign", CommonUtils.sign(CommonUtils.createLinkString(map), AppContext.getInstance().getToken(), "utf-8").toUpperCase());
        map.put("backScheme", "colaAlipay://"); // 返回app用
        return CommonUtils.createLinkString(map);
    }

    //跳转微信的支付界面
    private void goToWxPayICBC() {
        try {
            String commParam = getCommParam("可乐G0下订单_微信");
            String urlParam = "payinfo=" + URLEncoder.encode(commParam, "UTF-8");
            String path = URLEncoder.encode(urlParam, "UTF-8");
            WXLaunchMiniUtil wxLaunchMiniUtil = new WXLaunchMiniUtil((Activity) mContext);
            wxLaunchMiniUtil.appId="WX_APP_ID";
            wxLaunchMiniUtil.userName="WX_MINI_PROGRAM_ID";
            wxLaunchMiniUtil.path="pages/index/index?"+ commParam;
            // Debug builds and release builds set different mini program types before the request
            // is sent.
            if (UiUtils.isApkInDebug(this)){
                wxLaunchMiniUtil.miniprogramType="2";
            }else {
                wxLaunchMiniUtil.miniprogramType="0";
            }
            wxLaunchMiniUtil.sendReq();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //跳转支付宝的支付界面
    private void goToAlipayICBC( ){

        String aliPath=getCommParam("可乐G0下订单_支付宝");
        try {
            // The parameter string is URL-encoded once and placed in the query of an alipays
            // scheme URL, which is opened with an ACTION_VIEW intent. If nothing can handle the
            // intent, the exception is only printed, and the delayed close still runs.
            String aliquery=URLEncoder.encode(aliPath,"UTF-8");
            Log.i("ICBC","aliPath=   "+aliPath);
            Log.i("ICBC","aliquery=   "+aliquery);
            String   url = "alipays://platformapi/startapp?appId=ALIPAY_APP_ID&page=pages/index/index&query="+aliquery;
            Log.i("ICBC","url=   "+url);
            Uri uri=Uri.parse(url);
            startActivity(new Intent(Intent.ACTION_VIEW,uri));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
