/*
 * First step of binding a bank card to the wallet. The form takes the holder name, ID number, card
 * number and the phone registered with the bank. The submit button checks them in that order and
 * shows a message for the first empty one. When all four are filled, requestBindApply sends them
 * with the stored biz user id to the bind-apply API. On success it opens
 * TongLianWalletBankcardBindPhoneCheckActivity with the answer's data and the entered values, and
 * closes itself.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.FastPayCardBindApplyRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 通联钱包绑定银行卡：填写持卡人、身份证号、卡号和银行预留手机号，申请绑卡后到
 * TongLianWalletBankcardBindPhoneCheckActivity 填写短信验证码。
 */
public class TongLianWalletBankcardBindInputActivity extends BaseHttpActivity {

    private EditText etName;
    private EditText etIdNo;
    private EditText etCardNo;
    private EditText etPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared activity_fast_pay_open layout must contain the four input ids and tv_submit
        // used below.
        setContentView(R.layout.activity_fast_pay_open);
        setActionBarTitle("绑定银行卡");

        etName = (EditText) findViewById(R.id.et_chikaren);
        etIdNo = (EditText) findViewById(R.id.et_id_no);
        etCardNo = (EditText) findViewById(R.id.et_bank_card_no);
        etPhone = (EditText) findViewById(R.id.et_bank_leave_phone);
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One tap shows at most one message: the first empty field in form order.
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写持卡人");
                } else if (TextUtils.isEmpty(etIdNo.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写身份证号");
                } else if (TextUtils.isEmpty(etCardNo.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写银行卡号");
                } else if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写银行预留手机号");
                } else {
                    // Reached only when none of the four fields is empty.
                    requestBindApply();
                }
            }
        });
    }

    /**
     * The values are trimmed once and held final, so the request and the callback use the same
     * text.
     */
    private void requestBindApply() {
        setProgressShown(true);
        final String name = etName.getText().toString().trim();
        final String identityNo = etIdNo.getText().toString().trim();
        final String cardNo = etCardNo.getText().toString().trim();
        final String phone = etPhone.getText().toString().trim();
        Map<String, String> map = new HashMap<>();
        // The wallet user is read from the TONG_LIAN_BIZ_USER_ID preference.
        map.put("bizUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
        map.put("cardNo", cardNo);
        map.put("phone", phone);
        map.put("name", name);
        map.put("identityNo", identityNo);
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiTongLianWalletFastPayCardBindApply.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<FastPayCardBindApplyRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(FastPayCardBindApplyRespEntity entity) {
                        setProgressShown(false);
                        // The next screen gets entity.data under PASS_ENTITY and the phone under
                        // PHONE_KEY. The card number, name and ID number travel under plain string
                        // keys, which it must read by the same names.
                        Intent intent = new Intent(getActivity(), TongLianWalletBankcardBindPhoneCheckActivity.class);
                        intent.putExtra(TongLianWalletBankcardBindPhoneCheckActivity.PASS_ENTITY, entity.data);
                        intent.putExtra(TongLianWalletBankcardBindPhoneCheckActivity.PHONE_KEY, phone);
                        intent.putExtra("cardNo", cardNo);
                        intent.putExtra("name", name);
                        intent.putExtra("identityNo", identityNo);
                        startActivity(intent);
                        // The form screen closes, so going back from the code screen skips the
                        // filled-in form.
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        // After a failure the form keeps its values, so the user can submit again.
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }
}
