/*
 * Shows the confirmation step for paying an order with a saved bank card. It reads the card, order
 * code and amount from the launching Intent, then fills in the amount, masked card number and
 * cardholder phone. It compares the amount in cents with a stored limit and sets isShow, which
 * decides three things: whether the verification-code row is visible, whether the pay button
 * requires a valid 6-digit code, and whether verifyCode is sent. The resend button requests an SMS
 * code and starts its countdown on success. The pay button submits the payment, and on success it
 * posts an EventBus message and opens the order-success screen.
 */
package com.veltanex.leyou_shop.feas.activity.newpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.BankCardInfo;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.SmsSendResultEntity;
import com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivityDSD;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.custom_view.CountDownButtonRedOutLine;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderPayInfoEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterCleanTest;
import com.veltanex.leyou_shop.feas.util.BankCardUtils;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PaymentConfirmActivity extends BaseHttpActivity {

    private static final long COUNT_DOWN_TIME = 1000 * 30l;
    private static final long COUNT_DOWN_INTERVAL = 1000l;

    private TextView mPaymentAmount;
    private TextView mBankCardNumber;
    private EditText mCardholderPhone;
    private EditText mVerificationCode;
    private Button mPayBtn;
    private LinearLayout  mImageLayout;

    private CountDownButtonRedOutLine mResendCodeBtn;
    private BankCardInfo bankCardInfo;
    private String orderID;
    private String actualPrice;
    /**
     * True when the amount in cents is above the no-SMS limit. In that case the user must enter a
     * code and it is sent with the payment.
     */
    private boolean isShow;

    /**
     * Intent extra keys. The order code uses "Order_INFO", while the amount is read under the
     * separate lowercase key "order_info".
     */
    public static final  String Bank_INfo ="BANK_INFO";
    public static final  String Order_Info= "Order_INFO";
    public static final String IS_NEW= "IS_NEW";

    private boolean isNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.newpay_activity_payment_confirm);
        setActionBarTitle("支付");

        // Read before initViews, which uses it to show or hide the header image row.
        isNew = getIntent().getBooleanExtra(IS_NEW, false);

        // initViews must run first because setupInitialData writes into the views it looks up.
        initViews();
        setupInitialData();
        setupListeners();
    }

    private void initViews() {
        mPaymentAmount = findViewById(R.id.payment_amount);
        mBankCardNumber = findViewById(R.id.bank_card_number);
        mCardholderPhone = findViewById(R.id.cardholder_phone);
        mVerificationCode = findViewById(R.id.verification_code);
        mResendCodeBtn = findViewById(R.id.bt_captcha);
        mPayBtn = findViewById(R.id.pay_btn);
        mImageLayout = findViewById(R.id.lv_img_header);

        if (isNew){
            mImageLayout.setVisibility(View.VISIBLE);
        } else {
            mImageLayout.setVisibility(View.GONE);
        }
    }

    private void setupInitialData() {
        // 获取支付参数
        bankCardInfo = (BankCardInfo) getIntent().getSerializableExtra(Bank_INfo);
        orderID = getIntent().getStringExtra(Order_Info);
        this.actualPrice = getIntent().getStringExtra("order_info");
        // The fallback text only affects what is displayed. The field stays null, so the later fee
        // check and the SMS request still see a missing amount.
        String actualPrice = this.actualPrice;
        if (actualPrice == null) {
            actualPrice = "¥0.00";
        }
        mPaymentAmount.setText(actualPrice);
        mBankCardNumber.setText(BankCardUtils.maskBankCard1(bankCardInfo.cardNoEncrypt));

        // With no phone on the card, the field starts empty. Whatever the user types is what
        // requestVerificationCode sends as mobileNo.
        mCardholderPhone.setText(bankCardInfo.mobile);
        // With no phone on the card, the row is shown and the field is editable. With a phone,
        // the row is shown and the field is read-only.
        if (TextUtils.isEmpty(bankCardInfo.mobile)){
            mCardholderPhone.setEnabled(true);
            findViewById(R.id.ll_cardholder_phone).setVisibility(View.VISIBLE);
        } else {
            mCardholderPhone.setEnabled(false);
            findViewById(R.id.ll_cardholder_phone).setVisibility(View.VISIBLE);
        }

        // The limit is compared with the amount times 100. With a limit of "1000", an amount of
        // "12.50" gives 1250, which exceeds it, so the code row is shown. With the default "0",
        // any positive amount requires a code.
        String strFee = PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.icbcPayNotSmsAmount, "0");

        // A null amount counts as 0, so it never exceeds a non-negative limit and no code is asked
        // for.
        float fee = this.actualPrice == null ? 0f : Float.valueOf(this.actualPrice) * 100;
        float limitFee = Float.valueOf(strFee);

        if (fee > limitFee){
            isShow = true;
            findViewById(R.id.ll_verification_code).setVisibility(View.VISIBLE);
        } else {
            isShow = false;
            findViewById(R.id.ll_verification_code).setVisibility(View.GONE);
        }

    }

    /**
     * 设置监听器
     */
    private void setupListeners() {
        // 输入框内容监听
        mVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 验证码为6位时，才允许点击支付按钮
                mPayBtn.setEnabled(s.length() == 6);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 重新获取验证码
        mResendCodeBtn.setOnClickListener(v -> {
            requestVerificationCode();
        });

        // 支付按钮
        mPayBtn.setOnClickListener(v -> {
            // Without the code requirement, a click pays immediately. With it, the code must pass
            // validation first.
            if (isShow) {
                if (validateVerificationCode()) {
                    performPayment();
                }
            } else{
                performPayment();

            }

        });
    }

    /**
     * Sends the card's customer, card and holder fields plus the current phone text to request an
     * SMS code. The progress indicator is hidden on every callback path.
     */
    private void requestVerificationCode() {
        setProgressShown(true);
        Map<String, String> paramMap1 = new HashMap<>();
        paramMap1.put("customerId", bankCardInfo.customerId);
        paramMap1.put("cardNo", bankCardInfo.cardNoEncrypt);
        paramMap1.put("mobileNo", mCardholderPhone.getText().toString());
        paramMap1.put("holderName", bankCardInfo.holerName);
        paramMap1.put("idType", bankCardInfo.certType);
        paramMap1.put("idNo", bankCardInfo.certNoEncrypt);
        paramMap1.put("cardExpiredDate", "");
        paramMap1.put("cardCvv2", "");
        paramMap1.put("type", "4");
        paramMap1.put("feeType","001");

        // The amount is multiplied by 100 and rounded to the nearest cent, so "12.50" is sent as "1250".
        paramMap1.put("totalFee",Math.round((Double.valueOf(actualPrice))*100 )+"");

        // Falls back to "1" when the card has no id. performPayment applies the same rule.
        if (bankCardInfo != null && bankCardInfo.id != null) {
            paramMap1.put("userCardsId", bankCardInfo.id + "");
        } else {
            paramMap1.put("userCardsId", "1");
        }

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiICBCCARDSMSCaptcha.class).getCall(paramMap1).enqueue(new MyCleanRetrfitCallback<SmsSendResultEntity>(getActivity()) {
            @Override
            public void onApiSuccess(SmsSendResultEntity result) {
                setProgressShown(false);
                // This endpoint reports success as 200, while the payment endpoint uses 0.
                if (result.code != 200){
                    UiUtils.showCrouton(PaymentConfirmActivity.this.getActivity(), result.msg);
                    return;
                }
                // The countdown is started only when it is not already running, so a second
                // success does not restart an active timer.
                if (mResendCodeBtn.isFinish()) {mResendCodeBtn.start();}
                Toast.makeText(PaymentConfirmActivity.this, "验证码已发送到手机", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(PaymentConfirmActivity.this.getActivity(), msg);
            }
        });
    }

    /**
     * Returns true only for a trimmed code of exactly 6 characters. An empty code and a wrong
     * length show different prompts.
     */
    private boolean validateVerificationCode() {
        String code = mVerificationCode.getText().toString().trim();
        if (code.isEmpty()) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (code.length() != 6) {
            Toast.makeText(this, "请输入6位验证码", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Builds the payment request and handles three outcomes. Code 0 opens the success screen and
     * closes this one. Code 1814000 shows the message, asks listeners to refresh the order list
     * and closes this screen. Any other code shows the message and stays open so the user can
     * retry.
     */
    private void performPayment() {
        Toast.makeText(this, "支付中...", Toast.LENGTH_SHORT).show();
        Map<String, String> paramMap1 = new HashMap<>();

        MyCleanRetrfitCallback submitCallback = new MyCleanRetrfitCallback<DtcOrderPayInfoEntity>(getActivity()) {
            @Override
            public void onApiSuccess(DtcOrderPayInfoEntity result) {
                setProgressShown(false);
                if (result.code == 0) {
                    // Posted before the success screen starts, so subscribers learn the payment
                    // finished even though this activity closes.
                    EventBus.getDefault().post("pay_finish");
                    Intent intent = new Intent(PaymentConfirmActivity.this, OrderSubSuccessActivityDSD.class);
                    intent.putExtra("next_msg", "");
                    intent.putExtra("success_msg", "恭喜您,成功提交订单");
                    intent.putExtra("OrderSubSuccessActivityDSD_ORDER_CODE", orderID);
                    startActivity(intent);
                    finish();
                } else if (result.code == 1814000) {
                    UiUtils.showCrouton(PaymentConfirmActivity.this.getActivity(), result.message);
                    EventBus.getDefault().post("refresh_order_list");
                    finish();
                } else {
                    UiUtils.showCrouton(PaymentConfirmActivity.this.mContext, result.message);
                }
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(PaymentConfirmActivity.this.mContext, msg);
            }
        };

        // Shown here and hidden in both callback branches.
        setProgressShown(true);
        paramMap1.put("orderCode", orderID);
        paramMap1.put("payType", "ICBC_QUICKPAY");
        paramMap1.put("paySource", "1");
        paramMap1.put("useBalance", "N");
        paramMap1.put("agreementNo", "");
        paramMap1.put("mergePay", "false");
        paramMap1.put("payBalance", "0");
        paramMap1.put("goodsDesc", "可乐G0下订单");
        paramMap1.put("accessType", "5");

        if (bankCardInfo != null && bankCardInfo.id != null) {
            paramMap1.put("userCardsId", bankCardInfo.id + "");
        } else {
            paramMap1.put("userCardsId", "1");
        }

        if (bankCardInfo != null) {
            // The card's bank code picks one of two fixed cardName values.
            if (bankCardInfo.bank.code.equals("gs") ) {
                paramMap1.put("cardName", "ICBC-BANK");
            } else {
                paramMap1.put("cardName", "OTHER-BANK");
            }
        }

        // The code is attached only when one was required, matching the pay-button check.
        if (isShow){
            paramMap1.put("verifyCode", mVerificationCode.getText().toString().trim());
        }

        // Uses a different Retrofit factory than the SMS request.
        RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiGetPayInfoDtc.class).getCall(paramMap1).enqueue(submitCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is cancelled only while it is running, so its ticks stop once the screen
        // is gone.
        if (!mResendCodeBtn.isFinish()) {
            mResendCodeBtn.cancel(); // 释放资源
        }
    }
}
