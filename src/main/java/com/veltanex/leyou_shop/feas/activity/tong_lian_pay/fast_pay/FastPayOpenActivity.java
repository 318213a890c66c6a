/*
 * First step of opening fast pay: it collects the cardholder name, ID number, bank card number and
 * the bank's reserved phone. On submit each field is checked for emptiness in order, and only the
 * first missing one is reported. A bind-apply request is then sent together with the bizUserId
 * stored in PreferenceSettings. On success it opens FastPayVarifyActivity with the response data
 * and the four submitted values, and finishes itself.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay.fast_pay;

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

//开通快捷支付
public class FastPayOpenActivity extends BaseHttpActivity {

    /**
     * Cardholder name field, sent as "name".
     */
    private EditText etChikaren;
    private EditText etIdNo;
    private EditText etBankcardNo;
    private EditText etBnakLeavePhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_pay_open);

        setActionBarTitle("开通快捷支付");

        etChikaren = (EditText) findViewById(R.id.et_chikaren);
        etIdNo = (EditText) findViewById(R.id.et_id_no);
        etBankcardNo = (EditText) findViewById(R.id.et_bank_card_no);
        etBnakLeavePhone = (EditText) findViewById(R.id.et_bank_leave_phone);
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only emptiness is checked, not format; TextUtils.isEmpty checks length, so
                // whitespace-only input passes.
                if (TextUtils.isEmpty(etChikaren.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写持卡人");
                    return;
                }

                if (TextUtils.isEmpty(etIdNo.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写身份证号");
                    return;
                }

                if (TextUtils.isEmpty(etBankcardNo.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写银行卡号");
                    return;
                }

                if (TextUtils.isEmpty(etBnakLeavePhone.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写银行预留手机号");
                    return;
                }

                requestData();
            }
        });

    }

    private void requestData() {
        final Map<String, String> map = new HashMap<>();
        // When no TONG_LIAN_BIZ_USER_ID is stored, "" is sent and the request still goes out.
        map.put("bizUserId", PreferenceSettings.getSettingString(getActivity(),
                PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
        map.put("cardNo", etBankcardNo.getText().toString());
        map.put("phone", etBnakLeavePhone.getText().toString());
        map.put("name", etChikaren.getText().toString());
        map.put("identityNo", etIdNo.getText().toString());

        // onApiSuccess passes on the values sent in this request, so edits made while the
        // request is pending do not reach the next screen.
        RetrfitUtil.getRetrfitInstance(mContext)
                .create(API.ApiTongLianWalletFastPayCardBindApply.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<FastPayCardBindApplyRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(FastPayCardBindApplyRespEntity entity) {
                        setProgressShown(false);

                        //页面跳转
                        Intent intent=new Intent(getActivity(), FastPayVarifyActivity.class);
                        // FastPayVarifyActivity reads this back with getSerializableExtra and
                        // casts it to DataBean, and it reads the other four extras by these exact
                        // keys, so the keys must stay in step.
                        intent.putExtra("entity",entity.data);
                        intent.putExtra("cardNo", map.get("cardNo"));
                        intent.putExtra("phone", map.get("phone"));
                        intent.putExtra("name", map.get("name"));
                        intent.putExtra("identityNo", map.get("identityNo"));
                        startActivity(intent);
                        // Finishing removes the form from the back stack, so pressing back on the
                        // verification screen does not return here.
                        finish();

                    }

                    @Override
                    public void onApiOrHttpFailure(String failMsg) {
                        setProgressShown(false);
                        // The server or HTTP message is shown as it is, and the form stays filled
                        // in for another try.
                        UiUtils.showCrouton(getActivity(),failMsg);
                    }
                });
    }
}
