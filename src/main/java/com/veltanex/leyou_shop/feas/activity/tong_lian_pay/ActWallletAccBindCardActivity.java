/*
 * Binds a bank card to the activity account in two requests. onCreate fills in name, ID number,
 * reserved phone and card number from the "entity" intent extra. The captcha button calls
 * requestCaptcha, which stores the returned signSeqNo and starts the countdown. Submit sends that
 * signSeqNo, together with the card number and the SMS code, through requestData. On success
 * requestData posts a refresh string on the default EventBus and closes the screen. onDestroy
 * cancels a countdown that is still running.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.custom_view.CountDownButtonRedOutLine;
import com.veltanex.leyou_shop.feas.network.response.ActWalletOpenCashRespEntity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.CxtAccOpenCaptchaRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ActWallletAccBindCardActivity extends BaseHttpActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_wallet_card_bind_input);
        // The title reads "activity account card binding".
        setActionBarTitle("活动账户绑卡");

        tvName = (TextView) findViewById(R.id.tv_name);
        tvIdNo = (TextView) findViewById(R.id.tv_id_no);
        etBankcardNo = (EditText) findViewById(R.id.et_bank_card_no);
        tvBankLeavePhone = (TextView) findViewById(R.id.tv_bank_leave_phone);
        etCaptcha = (EditText) findViewById(R.id.et_captcha);
        btCaptcha = (CountDownButtonRedOutLine) findViewById(R.id.bt_captcha);

        // Submit checks the card number, the SMS code and signSeqNo. signSeqNo is set only after a
        // successful captcha request.
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The prompts ask the user to enter the card number, to enter the code, and to get
                // a code first.
                if(TextUtils.isEmpty(etBankcardNo.getText().toString())){
                    UiUtils.showCrouton(getActivity(), "请填写银行卡号");
                    return;
                }
                if(TextUtils.isEmpty(etCaptcha.getText().toString())){
                    UiUtils.showCrouton(getActivity(), "请填写验证码");
                    return;
                }
                if(TextUtils.isEmpty(signSeqNo)){
                    UiUtils.showCrouton(getActivity(), "请先获取验证码");
                    return;
                }
                requestData();
            }
        });

        btCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requesting a code needs both a card number and a reserved phone. The phone view
                // is filled only from the intent extra, so an empty phone there means the extra
                // had none.
                if(TextUtils.isEmpty(etBankcardNo.getText().toString())){
                    UiUtils.showCrouton(getActivity(), "请填写银行卡号");
                    return;
                }

                if(TextUtils.isEmpty(tvBankLeavePhone.getText().toString())){
                    UiUtils.showCrouton(getActivity(), "手机号缺失");
                    return;
                }
                requestCaptcha();
            }
        });

        // The "entity" extra must be present, since its fields are read right away. The card
        // number is filled in ahead of time but can still be edited.
        entity = (ActWalletOpenCashRespEntity.DataBean) getIntent().getSerializableExtra("entity");
        tvName.setText(entity.name);
        tvIdNo.setText(entity.identityNo);
        tvBankLeavePhone.setText(entity.phone);
        etBankcardNo.setText(entity.cardNo);
    }


    /**
     * Sends the user id, the card number as currently typed and the reserved phone to the captcha
     * endpoint.
     */
    private void requestCaptcha(){
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("cxtUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_USER_ID, ""));
        map.put("cardNo", etBankcardNo.getText().toString());
        map.put("phone", tvBankLeavePhone.getText().toString());
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiCxtAccOpenCaptcha.class)
                .getCall(map).enqueue(new MyCleanRetrfitCallback<CxtAccOpenCaptchaRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CxtAccOpenCaptchaRespEntity entity) {
                setProgressShown(false);
                if(entity.code != 0){
                    UiUtils.showCrouton(getActivity(), entity.message);
                    return;
                }
                // Starting only when isFinish() is true keeps a countdown that is already running
                // from being restarted by a second successful request.
                if(btCaptcha.isFinish()){
                    btCaptcha.start();
                }

                // Set only when the code is 0; this is what lets the submit check pass.
                signSeqNo = entity.data.signSeqNo;
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * Sends the CXT and Tong Lian user ids (empty strings if not stored), the card number,
     * signSeqNo and the typed SMS code to the confirm endpoint.
     */
    private void requestData(){
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("cxtUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_USER_ID, ""));
        map.put("bizUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
        map.put("cardNo", etBankcardNo.getText().toString());
        map.put("signSeqNo", signSeqNo);
        map.put("smsCode", etCaptcha.getText().toString());

        RetrfitUtilConverterClean.getRetrfitInstance(mContext).create(API.ApiActWalletOpenCashConfirm.class)
                .getCall(map).enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                if(entity.code != 0){
                    UiUtils.showCrouton(getActivity(), entity.message);
                    return;
                }

                // A plain String event; subscribers must compare against exactly this text to
                // react.
                EventBus.getDefault().post("TongLianWalletBankcardsList_REFRESH_EVENT");
                // The screen closes only on success; on an error code or a failure it stays open
                // so the user can retry.
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    private ActWalletOpenCashRespEntity.DataBean entity;

    private TextView tvName;
    private TextView tvIdNo;
    private TextView tvBankLeavePhone;
    private EditText etBankcardNo;
    private EditText etCaptcha;
    private CountDownButtonRedOutLine btCaptcha;

    /**
     * Null until a captcha request succeeds; each later successful request overwrites it.
     */
    private String signSeqNo;//绑卡验证码流水号

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling a countdown that is still running stops it from ticking after the activity is
        // gone.
        if(!btCaptcha.isFinish()){
            btCaptcha.cancel();
        }
    }
}
