/*
 * Lets a user who forgot the withdrawal password prove ownership of the stored phone number with
 * an SMS captcha. The phone number comes from preferences. The captcha button requests a code for
 * it and starts a countdown. The password view, switched into captcha mode, sends the typed code
 * for checking once input is finished. A correct code opens step one with the marker "forget" as
 * the old password, so step two later calls the reset API without an old password. FINISH_TAG on
 * the default EventBus closes this screen, and onDestroy stops a running countdown before
 * unregistering.
 */
package com.veltanex.leyou_shop.feas.wallet.pwd_set;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.custom_view.CountDownButton;
import com.veltanex.leyou_shop.feas.listener.OnPasswordInputFinish;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.StringUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.view.PasswordView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 忘记密码
 */
public class PlatWalletForgetPwdActivity extends BaseHttpActivity {

    /**
     * String event that step one and step two post when the user gives up on setting the password.
     */
    public final static String FINISH_TAG = "PlatWalletForgetPwdActivity_FINISH_TAG";

    private TextView tvPhone;
    private PasswordView pwdView;
    private String phone;
    private CountDownButton btCap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plat_wallet_forget_pwd);
        setActionBarTitle("");
        EventBus.getDefault().register(this);
        tvPhone = (TextView) findViewById(R.id.tv_text_2);
        pwdView = (PasswordView) findViewById(R.id.pwd_view);
        // Because the default is empty, a missing phone number is treated the same as an empty
        // one.
        phone = PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.PHONE, "");
        if(!TextUtils.isEmpty(phone)){
            tvPhone.setText("请输入"+StringUtil.hidePhoneNumMid(phone)+"收到的短信验证码");
        }else {
            // Without a phone number no captcha can be requested, so the screen closes. finish()
            // does not stop onCreate, so the fields below are still set, including btCap, which
            // onDestroy uses.
            UiUtils.showCrouton(getActivity(), "账号数据异常,请尝试重新登陆");
            finish();
        }

        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                requestCaptchaCheck(pwdView.getStrPassword());
            }
        });
        // Reuses the password view for captcha entry: the complete button is hidden, the captcha
        // button is shown, and finishing input triggers the check.
        pwdView.setCompleteButtonVisable(false);
        pwdView.setCaptchaVisable(true);
        btCap = pwdView.getBtCaptcha();
        btCap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCaptcha();
            }
        });
    }

    //请求captcha校验
    private void requestCaptchaCheck(String captchaStr) {
        setProgressShown(true);
        Map<String, String> map = new HashMap<String, String>();
        map.put("captcha", captchaStr);

        API.ApiYeyunRedPocketCaptchaCheck apiCash = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiYeyunRedPocketCaptchaCheck.class);
        apiCash.getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity response) {
                setProgressShown(false);
                // isFinish being true means no countdown is running. Starting only in that case
                // lets an active countdown keep its remaining time.
                if (btCap.isFinish()) {
                    btCap.start();
                }
                Intent intent = new Intent(getActivity(),PlatWalletCashOutPwdSetStepOneActivity.class);
                // A marker rather than a real password: step two sees "forget" and leaves the old
                // password out of the reset request.
                intent.putExtra(PlatWalletCashOutPwdSetStepOneActivity.INTENT_PASS_KEY_OLD_PWD,"forget");
                startActivity(intent);
                finish();
            }

            @Override
            public void onApiOrHttpFailure(final String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errorMsg);
            }
        });

    }

    //开始发送短信
    private void requestCaptcha() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<String, String>();
        // The code goes to the phone number read in onCreate, which is already known to be
        // non-empty at this point.
        map.put("cellPhone", phone);

        API.ApiYeyunRedPocketGetCaptcha apiCash = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiYeyunRedPocketGetCaptcha.class);
        apiCash.getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity response) {
                setProgressShown(false);
                // If a countdown is already running, for example after an earlier request, it
                // keeps its remaining time.
                if (btCap.isFinish()) {
                    btCap.start();
                }
                // Shows the message text returned by the server instead of a fixed prompt.
                UiUtils.showCroutonLong(mContext, response.message);
            }

            @Override
            public void onApiOrHttpFailure(final String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errorMsg);
            }
        });
    }

    @Subscribe
    public void onEvent(String eventType) {
        if (TextUtils.equals(eventType, FINISH_TAG)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling a running countdown keeps it from ticking after the screen is gone.
        if(!btCap.isFinish()){
            btCap.cancel();
        }
        EventBus.getDefault().unregister(this);
    }
}
