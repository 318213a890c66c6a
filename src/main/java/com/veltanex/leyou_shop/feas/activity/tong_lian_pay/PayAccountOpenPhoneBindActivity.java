/*
 * Verifies a phone number with a server-sent code before a payment account can go further. The
 * code button checks the number, requests a code and starts a countdown. The confirm button sends
 * the number, the code and the business user id. On success it signals a refresh, opens real-name
 * verification or opens company info input, depending on the account type and the intent flags.
 * The intent's KEY_TYPE and IS_FROM_WALLET also set the title and tip text, and decide whether
 * leaving the screen asks for confirmation. A confirmed cancel posts a payment-finish event before
 * the screen closes.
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
import com.veltanex.leyou_shop.feas.custom_view.CountDownButton;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 账户绑定手机号激活
 */
public class PayAccountOpenPhoneBindActivity extends BaseHttpActivity {

    /**
     * Intent extra holding TYPE_PERSONAL or TYPE_COMPANY. Any other value, or no value, follows
     * the company path everywhere in this class.
     */
    public static final String KEY_TYPE = "PayAccountOpenPhoneBindActivity_KEY_TYPE"; // 开户类型 [个人，企业]
    public static final String TYPE_PERSONAL = "PayAccountOpenPhoneBindActivity_TYPE_PERSONAL";// 个人
    public static final String TYPE_COMPANY = "PayAccountOpenPhoneBindActivity_TYPE_COMPANY"; // 企业
    public static final String KEY_BIZ_ID = "PayAccountOpenPhoneBindActivity_KEY_BIZ_ID";
    /**
     * Read only on the personal path after binding succeeds. It defaults to true when absent, so a
     * caller must pass false to go on to real-name verification.
     */
    public static final String IS_PHONEBIND_ONLY = "PayAccountOpenPhoneBindActivity_IS_PHONEBIND_ONLY"; // 仅仅是手机号认证
    /**
     * Read only for personal accounts. True gives the wallet title and tip and a plain back press.
     * False gives the payment title, a cancel action and a confirmation dialog on back.
     */
    public static final String IS_FROM_WALLET = "PayAccountOpenPhoneBindActivity_IS_FROM_WALLET";   // 钱包进入


    private String mType = "";
    private String bizUserId;
    private TextView tvTips;


    private EditText etPhone;
    private EditText etCaptcha;
    private CountDownButton btCaptha;
    private TextView tvConfirmBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_account_open_phone_bind);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        // mType is null if the extra is missing. TextUtils.equals then returns false and the
        // non-personal branch runs.
        mType = getIntent().getStringExtra(KEY_TYPE);
        if (TextUtils.equals(mType, TYPE_PERSONAL)) {
            if (getIntent().getBooleanExtra(IS_FROM_WALLET, false)) {
                setActionBarTitle("认证手机");
                setActionBarRightText("");
                tvTips.setText("为确保资金安全，开通钱包功能需要手机认证。");
            } else {
                setActionBarTitle("订单支付");
                setActionBarRightText("取消支付");
                tvTips.setText("为确保资金安全，首次支付需要验证您的手机号。");
                // In the payment flow the back arrow is hidden, so the cancel action and the
                // guarded back press are the only ways out.
                hideBackActionBar();
            }
        } else {
            setActionBarTitle("认证手机");
            setActionBarRightText("");
            tvTips.setText("为确保资金安全，开通钱包功能需要手机认证。");
        }

        bizUserId = getIntent().getStringExtra(KEY_BIZ_ID);
        etPhone = (EditText) findViewById(R.id.et_phone_bind_phone);
        etCaptcha = (EditText) findViewById(R.id.et_phone_bind_captha);
        btCaptha = (CountDownButton) findViewById(R.id.bt_captcha);
        tvConfirmBind = (TextView) findViewById(R.id.tv_confirm_bind);


        btCaptha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    UiUtils.showCroutonLong(getActivity(), "请输入绑定手机号码");
                    return;
                }
                // Only the length is checked, so any 11-character input is sent to the server.
                if (etPhone.getText().toString().length() != 11) {
                    UiUtils.showCroutonLong(getActivity(), "请输入正确的绑定手机号码");
                    return;
                }
                setProgressShown(true);
                Map<String, String> params = new HashMap<>();
                // The biz id is read from the intent again here, which gives the same value that
                // onCreate stored in bizUserId.
                params.put("bizUserId", getIntent().getStringExtra(KEY_BIZ_ID));
                params.put("phone", etPhone.getText().toString());
                params.put("type", "1");
                params.put("platSource", "cola");
                RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiTongLianPersonalAccountOpenPhoneBindCaptcha.class)
                        .getCall(params)
                        .enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
                            @Override
                            public void onApiSuccess(BaseEntity baseRespEntity) {
                                setProgressShown(false);
                                // A non-zero code counts as a refusal: the server message is shown
                                // and the countdown does not start.
                                if (baseRespEntity.code != 0) {
                                    UiUtils.showCrouton(getActivity(), baseRespEntity.message);
                                    return;
                                }
                                // The countdown starts only once the previous one has finished, so
                                // a second successful request does not restart a running timer.
                                if (btCaptha.isFinish())
                                    btCaptha.start();
                            }

                            @Override
                            public void onApiOrHttpFailure(String errorMessage) {
                                setProgressShown(false);
                                UiUtils.showCroutonLong(mContext, errorMessage);
                            }
                        });


            }
        });
        tvConfirmBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: code first, then phone presence, then length. An empty
                // form therefore reports the missing code.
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
                setProgressShown(true);
                Map<String, String> params = new HashMap<>();
                params.put("bizUserId", bizUserId);
                params.put("phone", etPhone.getText().toString());
                params.put("verificationCode", etCaptcha.getText().toString());
                params.put("platSource", "cola");
                // Unlike the code request, this call uses RetrfitUtil with MyRetrfitCallback and
                // does not inspect the result code here.
                RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTongLianPersonalAccountOpenPhoneBind.class)
                        .getCall(params)
                        .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                            @Override
                            public void onApiSuccess(BaseEntity baseRespEntity) {
                                setProgressShown(false);

                                if (TextUtils.equals(mType, TYPE_PERSONAL)) {
                                    // pay_refresh is posted on EventBus for any subscriber to that
                                    // tag. Both branches then finish this screen.
                                    if (getIntent().getBooleanExtra(IS_PHONEBIND_ONLY, true)) {
                                        // 刷新进入页面
                                        EventBus.getDefault().post("pay_refresh");
                                    } else {
                                        // 跳转至实名认证
                                        Intent intent = new Intent(getActivity(), TongLianPersonalRealnameRecgActivity.class);
                                        startActivity(intent);
                                    }
                                    finish();
                                    return;
                                }
                                // Any non-personal account goes on to company info input, with
                                // bizUserId passed under a literal key string.
                                Intent intent = new Intent(getActivity(), TongLianComInfoInputActivity.class);
                                intent.putExtra("TongLianComInfoInput_BIZ_ID_KEY", bizUserId);
                                startActivity(intent);
                                finish();

                            }

                            @Override
                            public void onApiOrHttpFailure(String errorMessage) {
                                setProgressShown(false);
                                UiUtils.showCroutonLong(mContext, errorMessage);
                            }
                        });


            }
        });


    }

    @Override
    protected void actionBarGoPressed() {
        UiUtils.showDialogTwoBtnCallBack(PayAccountOpenPhoneBindActivity.this
                , "提示", "确认取消支付吗？", "确认", "取消"
                , new UiUtils.UiUtilsTwoBtnCallback() {
                    @Override
                    public void leftClickListener() {
                    }

                    @Override
                    public void rightClickListener() {
                        EventBus.getDefault().post("pay_finish");
                        finish();
                    }
                });
    }

    @Override
    public void onBackPressed() {

        // Back is guarded only for personal payments not started from the wallet, where it shows
        // the same cancel dialog as the action bar. Every other case falls through to the default
        // back behaviour.
        if (TextUtils.equals(mType, TYPE_PERSONAL)) {
            if (getIntent().getBooleanExtra(IS_FROM_WALLET, false)) {
                super.onBackPressed();
            } else {
                UiUtils.showDialogTwoBtnCallBack(PayAccountOpenPhoneBindActivity.this
                        , "提示", "确认取消支付吗？", "确认", "取消"
                        , new UiUtils.UiUtilsTwoBtnCallback() {
                            @Override
                            public void leftClickListener() {
                            }

                            @Override
                            public void rightClickListener() {
                                EventBus.getDefault().post("pay_finish");
                                finish();
                            }
                        });
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown once the screen is destroyed.
        btCaptha.cancel();
    }
}
