/*
 * Binds the already stored phone to the wallet through a captcha round trip. The phone comes from
 * preferences, is masked and shown read-only, so the user only types the code. requestCaptcha
 * sends customerId and keeps the returned tranceNum and transDate in fields. requestBind sends
 * those fields with bizUserId and the code. The captcha request must succeed before confirming,
 * because the two fields stay null until then. A successful bind sets CXT_YST_BIND to "1" and
 * closes the page.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.custom_view.CountDownButton;
import com.veltanex.leyou_shop.feas.network.response.ActWalletBindCaptchaRespEntity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class CxtBindYstActivity extends BaseHttpActivity {

    private TextView tvSub;
    private EditText etPhone;
    private EditText etCaptcha;
    private CountDownButton btCaptha;

    /**
     * Trace number and date from the last successful captcha response, echoed back unchanged in
     * the bind request.
     */
    private String mTraceNum;
    private String mTransDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_cxt_bind_yst);

        tvSub = (TextView) findViewById(R.id.tv_confirm_bind_or_unbind);
        etPhone = (EditText) findViewById(R.id.et_phone_bind_phone);
        etCaptcha = (EditText) findViewById(R.id.et_phone_bind_captha);
        btCaptha = (CountDownButton) findViewById(R.id.bt_captcha);
        setActionBarTitle("身份认证");
        tvSub.setText("确定");

        String phone = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIND_PHONE, "");

        if (!TextUtils.isEmpty(phone)) {
            // Keeps the first three digits and appends eight asterisks. For example, "13812345678"
            // becomes "138********", which is still 11 characters long, so the length checks below
            // pass.
            phone = phone.substring(0, 3) + "********";
        }
        // An empty stored phone leaves the field empty, and because the field is disabled both
        // buttons stop at the "请输入绑定手机号码" message.
        etPhone.setText(phone);
        UiUtils.setEditTextEnable(false, etPhone);

        etCaptcha.setFocusable(true);

        btCaptha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    UiUtils.showCroutonLong(getActivity(), "请输入绑定手机号码");
                    return;
                }

                if (etPhone.getText().toString().length() != 11) {
                    UiUtils.showCroutonLong(getActivity(), "请输入正确的绑定手机号码");
                    return;
                }

                requestCaptcha();
            }
        });

        tvSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captcha is checked before the phone, so an empty code is reported first even
                // when the phone is also missing.
                if (TextUtils.isEmpty(etCaptcha.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写验证码");
                    return;
                }

                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请输入绑定手机号码");
                    return;
                }

                if (etPhone.getText().toString().length() != 11) {
                    UiUtils.showCrouton(getActivity(), "请输入正确的绑定手机号码");
                    return;
                }

                requestBind();
            }
        });
    }

    /**
     * 确认绑定
     */
    private void requestBind() {
        setProgressShown(true);
        Map<String, String> queryMap = new HashMap<String, String>();
        // The bizUserId comes from preferences, where ChooseAccOpenTypeActivity writes it after
        // each status or create response.
        queryMap.put("bizUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
        queryMap.put("tranceNum", mTraceNum);
        queryMap.put("transDate", mTransDate);
        queryMap.put("verificationCode", etCaptcha.getText().toString());
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity())
                .create(API.ApiActWalletBindConfirm.class).getCall(queryMap)
                .enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity baseEntity) {
                setProgressShown(false);
                // The clean callback also delivers business-level failures here; a nonzero code
                // means the bind was refused and the server's message is shown.
                if (baseEntity.code != 0) {
                    UiUtils.showCrouton(getActivity(), baseEntity.message);
                    return;
                }

                UiUtils.showCrouton(getActivity(), "绑定成功");
                // Marks the binding in preferences so other screens can see the new state.
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_YST_BIND, "1");
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCroutonLong(mContext, message);
            }
        });
    }

    /**
     * 请求验证码
     */
    private void requestCaptcha() {
        setProgressShown(true);
        Map<String, String> queryMap = new HashMap<String, String>();
        queryMap.put("customerId", AppContext.getInstance().getColaNum());
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity())
                .create(API.ApiActWalletBindCaptcha.class).getCall(queryMap)
                .enqueue(new MyCleanRetrfitCallback<ActWalletBindCaptchaRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ActWalletBindCaptchaRespEntity baseEntity) {
                setProgressShown(false);
                if (baseEntity.code != 0) {
                    UiUtils.showCrouton(getActivity(), baseEntity.message);
                    return;
                }

                // Saved before the isBind check, so the values are kept even when the server
                // reports an existing binding.
                mTraceNum = baseEntity.data.tranceNum;
                mTransDate = baseEntity.data.transDate;

                // 流程已经绑定，直接返回
                if (TextUtils.equals("1", baseEntity.data.isBind)) {
                    // An existing binding only shows a message, and the countdown does not start.
                    UiUtils.showCrouton(getActivity(), "已绑定,无需绑定，请刷新页面");
                } else if (btCaptha.isFinish()) {
                    btCaptha.start();
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a countdown that is still running when the page is destroyed.
        if (!btCaptha.isFinish()) {
            btCaptha.cancel();
        }
    }
}
