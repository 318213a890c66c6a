/*
 * Final step of binding a bank card to a personal account. It shows the phone number with its
 * middle hidden, takes the verification code, and confirms it together with the log id from the
 * intent. On success it posts two events, opens the wallet screen and finishes itself. On failure
 * it only shows the error.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.StringUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PersonalAccOpenCardBindVerifyCodeActivity extends BaseHttpActivity {

    /**
     * Intent extra whose value is sent unchanged as the id parameter of the confirm request.
     */
    public static final String LOG_ID = "PersonalAccOpenCardBindVerifyCodeActivity_LOG_ID";
    public static final String PHONE_NUM = "PersonalAccOpenCardBindVerifyCodeActivity_PHONE_NUM";// 手机号

    private String logId;
    private TextView tvPhoneNum;
    private EditText etCaptha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_acc_open_card_bind_verify_code);
        setActionBarTitle("验证信息填写");
        logId = getIntent().getStringExtra(LOG_ID);
        tvPhoneNum = (TextView) findViewById(R.id.tv_phone_num);
        etCaptha = (EditText) findViewById(R.id.et_captha);

        String phoneNum = getIntent().getStringExtra(PHONE_NUM);
        // A missing or empty number leaves the text view as the layout defines it, instead of
        // passing null to the masking helper.
        if(!TextUtils.isEmpty(phoneNum)) {
            tvPhoneNum.setText(StringUtil.hidePhoneNumMid(phoneNum));
        }

        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Whitespace-only input counts as empty, and requestSubmit sends this same trimmed
                // text.
                if (TextUtils.isEmpty(etCaptha.getText().toString().trim())) {
                    UiUtils.showCrouton(getActivity(), "请填写验证码");
                    return;
                }
                requestSubmit();
            }
        });
    }

    private void requestSubmit() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("id", logId);
        params.put("platSource", "cola");
        params.put("verificationCode", etCaptha.getText().toString().trim());
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiTongLianAccOpenBankBindConfirm.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity baseRespEntity) {
                        setProgressShown(false);
                        // Both string events go out on EventBus before the wallet screen opens, so
                        // subscribers to either tag can reload their data.
                        EventBus.getDefault().post("pay_refresh");
                        EventBus.getDefault().post("MyWalletActivity_REFRESH_TONGLIAN_AMOUNT");
                        // 跳转至钱包首页
                        Intent intent = new Intent(getActivity(), TongLianWalletActivity.class);
                        // The wallet screen starts as a new activity and this one finishes, so
                        // going back from the wallet does not return to code entry.
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMessage) {
                        setProgressShown(false);
                        // On failure the screen and the entered code stay in place, so the user
                        // can correct the code and submit again.
                        UiUtils.showCrouton(getActivity(), errorMessage);
                    }
                });
    }
}
