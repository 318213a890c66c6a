/*
 * Second step of binding a fast-pay card: it shows the reserved phone masked and takes the
 * verification code sent to it. The confirm request combines the four values passed from
 * FastPayOpenActivity with bank and transaction fields from the bind-apply response (mPassEntity).
 * On success it posts "pay_refresh" to the default EventBus, opens the success page and finishes.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay.fast_pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.SuccessPageCustomTextActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.FastPayCardBindApplyRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

//验证绑卡验证码
public class FastPayVarifyActivity extends BaseHttpActivity {

    /**
     * Bind-apply response data from the "entity" extra; it supplies bizUserId, the bank fields,
     * tranceNum and transDate for the confirm request.
     */
    private FastPayCardBindApplyRespEntity.DataBean mPassEntity;
    private TextView tvSub;
    private EditText etCaptcha;
    private EditText etPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_pay_varify);

        setActionBarTitle("银联验证");

        mPassEntity = (FastPayCardBindApplyRespEntity.DataBean) getIntent().getSerializableExtra("entity");

        tvSub = (TextView) findViewById(R.id.tv_confirm_bind_or_unbind);
        etPhone = (EditText) findViewById(R.id.et_phone_bind_phone);
        etCaptcha = (EditText) findViewById(R.id.et_phone_bind_captha);

        String phoneNo = getIntent().getStringExtra("phone");
        // Example: "12345678901" becomes "123********", that is 3 + 8 = 11 characters, so the
        // length check of 11 below passes. The phone extra must hold at least 3 characters or
        // substring throws.
        phoneNo = phoneNo.substring(0, 3) + "********";
        etPhone.setText(phoneNo);

        // The field is disabled, so it always holds the masked text; the two phone checks test
        // that text, not the number that is sent.
        UiUtils.setEditTextEnable(false, etPhone);

        tvSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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

                requestVarify();
            }
        });
    }

    private void requestVarify() {
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        map.put("bizUserId", mPassEntity.bizUserId);
        map.put("cardNo", getIntent().getStringExtra("cardNo"));
        // The unmasked phone from the intent is sent, not the masked text shown in etPhone.
        map.put("phone", getIntent().getStringExtra("phone"));
        map.put("name", getIntent().getStringExtra("name"));
        map.put("verificationCode", etCaptcha.getText().toString());
        map.put("bankName", mPassEntity.bankName);
        map.put("bankCode", mPassEntity.bankCode);
        map.put("cardType", mPassEntity.cardType);
        map.put("tranceNum", mPassEntity.tranceNum);
        map.put("transDate", mPassEntity.transDate);
        map.put("identityNo", getIntent().getStringExtra("identityNo"));
        // Fixed platform source value sent with every confirm request.
        map.put("platSource", "cola");


        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiTongLianWalletFastPayCardBindConfirm.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity entity) {
                        setProgressShown(false);
                        // Plain string event for any subscriber registered on the default
                        // EventBus.
                        EventBus.getDefault().post("pay_refresh");
                        // The success page is opened before finish(), so pressing back from it
                        // does not return to this screen.
                        SuccessPageCustomTextActivity.startSelf(getActivity(), "绑卡完成", "绑卡成功", "");
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String failMsg) {
                        setProgressShown(false);
                        // Failures use the long crouton, and the screen stays open so the code can
                        // be entered again.
                        UiUtils.showCroutonLong(mContext, failMsg);
                    }
                });
    }
}
