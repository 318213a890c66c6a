/*
 * Collects the SMS verification code for a bank card and submits it to one of two endpoints,
 * chosen by whether the launching intent carries a non-empty INFO_ID extra. The card number, phone
 * and merchant ID come from intent extras, and the member code comes from preferences. On success
 * it opens BankCardBindResultActivity with RESULT_SUCCESS and the server message, then finishes.
 * On failure it hides progress, shows the error and stays open so the user can retry.
 */
package com.veltanex.leyou_shop.feas.wallet;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.custom_view.CountDownButton;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 银联验证
 */
public class UnionPayAuthentification extends BaseHttpActivity {

    // getIntent()
    public static final String BANK_ID = "bank_id"; // 银行卡号
    public static final String PHONE = "phone"; // 手机号
    /**
     * When this extra is non-empty, submit goes to the supplement endpoint, which is keyed by
     * infoId instead of the card number and merchant ID.
     */
    public static final String INFO_ID = "infoId"; // 信息 ID，有值时走补录验证码
    public static final String MERCHANT_ID = "merchantId"; // 商户 ID
    private TextView tvPhonePassed; // 手机号
    private EditText etCaptcha; // 输入验证码
    private CountDownButton btCaptcha; // 获取验证码
    /**
     * Holds the BANK_ID extra; requestFillVerCode calls replace on it, so the fill path needs that
     * extra to be present.
     */
    private String memberAcctNo;
    private String userPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_pay_authentification);
        setActionBarTitle("银联验证");
        tvPhonePassed = (TextView) findViewById(R.id.tv_union_auth_phone_passed);
        etCaptcha = ((EditText) findViewById(R.id.et_union_pay_capthca));
        btCaptcha = (CountDownButton) findViewById(R.id.bt_captcha);
        tvPhonePassed.setText(getIntent().getStringExtra(PHONE));
        btCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting only when the countdown has finished keeps repeated taps from
                // restarting a running countdown.
                if (btCaptcha.isFinish()) {
                    btCaptcha.start(); // 开始倒计时
                }
            }
        });
        findViewById(R.id.tv_union_pay_auth_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty is true for both a missing extra (null) and "", so either case
                // takes the fill path.
                if (TextUtils.isEmpty(getIntent().getStringExtra(INFO_ID))) {
                    requestFillVerCode();
                } else {
                    requestSupplementCheckCode();
                }
            }
        });
        memberAcctNo = getIntent().getStringExtra(BANK_ID);
        userPhone = getIntent().getStringExtra(PHONE);
        tvPhonePassed.setText(userPhone);
    }

    /**
     * 提交银行卡验证码
     */
    private void requestFillVerCode() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        // Spaces are stripped from the formatted card number, e.g. "6222 0000 1111" becomes
        // "622200001111".
        map.put("id", memberAcctNo.replace(" ", ""));
        map.put("merchantId", getIntent().getStringExtra(MERCHANT_ID));
        map.put("messageCheckCode", etCaptcha.getText().toString());
        // The member code is read from the COLA_NUM preference, falling back to "" when nothing is
        // stored.
        map.put("tranNetMemberCode", PreferenceSettings.getSettingString(UnionPayAuthentification.this, PreferenceSettings.SettingsField.COLA_NUM, ""));
        API.ApiFillVerCode apiFillVerCode = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiFillVerCode.class);
        apiFillVerCode.getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity data) {
                setProgressShown(false);
                // Both success paths open the result page with RESULT_SUCCESS and the server
                // message, then finish this screen so Back does not return to code entry.
                BankCardBindResultActivity.startSelf((Activity) mContext, BankCardBindResultActivity.RESULT_SUCCESS, data.message);
                // The "REFRESH_BANK_INFO" event is posted only when the caller passed a non-empty
                // INTENT_PAGE extra, so EventBus subscribers reload bank info.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("INTENT_PAGE"))) {
                    EventBus.getDefault().post("REFRESH_BANK_INFO");
                }
                finish();

            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMessage);
            }
        });
    }

    /**
     * 按 infoId 补录验证码
     */
    private void requestSupplementCheckCode() {
        // Unlike the fill path, this one sends infoId rather than id and merchantId, and posts no
        // EventBus event on success.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("infoId", getIntent().getStringExtra(INFO_ID));
        map.put("messageCheckCode", etCaptcha.getText().toString());
        map.put("tranNetMemberCode", PreferenceSettings.getSettingString(UnionPayAuthentification.this, PreferenceSettings.SettingsField.COLA_NUM, ""));
        API.ApiSupplementCheckCode apiSupplementCheckCode = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiSupplementCheckCode.class);
        apiSupplementCheckCode.getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity data) {
                setProgressShown(false);
                BankCardBindResultActivity.startSelf((Activity) mContext, BankCardBindResultActivity.RESULT_SUCCESS, data.message);
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMessage);
            }
        });
    }


}
