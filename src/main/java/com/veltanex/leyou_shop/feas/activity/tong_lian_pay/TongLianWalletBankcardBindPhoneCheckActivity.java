/*
 * Collects the SMS verification code that confirms a wallet bank card binding and submits it
 * together with the card details passed in the launching Intent. onCreate reads the data from the
 * earlier bind step (under PASS_ENTITY) and the phone number (under PHONE_KEY). The submit button
 * merges these with the "cardNo", "name" and "identityNo" extras into one confirm request. On
 * success it posts two String events over EventBus so that subscribers such as
 * TongLianWalletBankcardsListActivity can reload their card data, and then it closes.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.FastPayCardBindApplyRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.StringUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 通联钱包银行卡绑定手机认证填写
 */
public class TongLianWalletBankcardBindPhoneCheckActivity extends BaseHttpActivity {

    private TextView tvPhone;
    private EditText etCapctha;
    /**
     * Data returned by the earlier bind step. Its bizUserId, bank fields, tranceNum and transDate
     * are sent back in the confirm request, so the launcher must supply it under PASS_ENTITY.
     */
    private FastPayCardBindApplyRespEntity.DataBean mPassEntity;
    /**
     * Intent extra keys: callers must put the serializable bind data and the raw phone number
     * under these names. The card number, name and ID number travel under the plain keys "cardNo",
     * "name" and "identityNo".
     */
    public static final String PASS_ENTITY = "TongLianWalletBankcardBindPhoneCheckActivity_PASS_ENTITY";
    public static final String PHONE_KEY = "BankcardBindPhoneCheck_PHONE_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_lian_wallet_bankcard_bind_phone_check);
        setActionBarTitle("验证信息填写");
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        etCapctha = (EditText) findViewById(R.id.et_captcha_code);
        mPassEntity = (FastPayCardBindApplyRespEntity.DataBean) getIntent().getSerializableExtra(PASS_ENTITY);
        String phone = getIntent().getStringExtra(PHONE_KEY);
        // An empty or absent phone ends the screen, because the number is both shown here and sent
        // in the request.
        if (TextUtils.isEmpty(phone)) {
            UiUtils.showCrouton(getActivity(), "手机号错误");
            finish();
        } else {
            // Only a masked form of the number is displayed. The unmasked value is read again from
            // the Intent when submitting.
            tvPhone.setText(StringUtil.hidePhoneNumMid(phone));
        }
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A whitespace-only code fails this check, as the text is trimmed before it is
                // tested.
                if (TextUtils.isEmpty(etCapctha.getText().toString().trim())) {
                    UiUtils.showCrouton(getActivity(), "请填写验证码");
                } else {
                    // The progress indicator stays on until one of the two callbacks below runs,
                    // and each of them turns it off.
                    setProgressShown(true);
                    Map<String, String> params = new HashMap<>();
                    params.put("bizUserId", mPassEntity.bizUserId);
                    params.put("cardNo", getIntent().getStringExtra("cardNo"));
                    params.put("phone", getIntent().getStringExtra(PHONE_KEY));
                    params.put("name", getIntent().getStringExtra("name"));
                    // The trimmed code is sent, matching the value that passed the emptiness check
                    // above.
                    params.put("verificationCode", etCapctha.getText().toString().trim());
                    params.put("bankName", mPassEntity.bankName);
                    params.put("bankCode", mPassEntity.bankCode);
                    params.put("cardType", mPassEntity.cardType);
                    params.put("tranceNum", mPassEntity.tranceNum);
                    params.put("transDate", mPassEntity.transDate);
                    params.put("identityNo", getIntent().getStringExtra("identityNo"));
                    params.put("platSource", "cola");
                    // The request runs asynchronously through Retrofit's enqueue, and the result
                    // arrives in the callback below.
                    RetrfitUtil.getRetrfitInstance(getActivity())
                            .create(API.ApiTongLianWalletFastPayCardBindConfirm.class)
                            .getCall(params)
                            .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                                @Override
                                public void onApiSuccess(BaseEntity baseEntity) {
                                    setProgressShown(false);
                                    UiUtils.showCrouton(getActivity(), "绑卡成功");
                                    //发送事件刷新钱包银行卡列表
                                    EventBus.getDefault().post(TongLianWalletBankcardsListActivity.REFRESH_EVENT);
                                    // A second plain-string event is posted for other subscribers.
                                    // Both events are Strings, so a subscriber reacts only if it
                                    // compares the text it receives.
                                    EventBus.getDefault().post("REFRESH_BANK_INFO");
                                    // Finishing returns the user to the previous screen, after
                                    // both refresh events have been posted.
                                    finish();
                                }

                                @Override
                                public void onApiOrHttpFailure(String message) {
                                    setProgressShown(false);
                                    // On failure the screen stays open and the message is shown
                                    // for longer, so the user can correct the code and submit
                                    // again.
                                    UiUtils.showCroutonLong(mContext, message);
                                }
                            });
                }
            }
        });
    }
}
