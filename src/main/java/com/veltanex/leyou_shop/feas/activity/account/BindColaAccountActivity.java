/*
 * Lets the user bind a cola account by entering a cola number, a registered phone number and an
 * SMS captcha. The count-down button checks the phone, asks BizUtil for a captcha and starts its
 * countdown only after the request succeeds. The next-step button checks every field again and
 * queues the bind request, whose response goes to LoginRetrofitCallback. A text-change listener
 * sets the next-step button's enabled state and background, but it watches only the phone and
 * captcha fields, so the cola number is checked only when the button is tapped.
 */
package com.veltanex.leyou_shop.feas.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizCallback;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.custom_view.CountDownButton;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.LoginRetrofitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.EditStatusListener;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class BindColaAccountActivity extends BaseHttpActivity implements View.OnClickListener {

    private EditText etColaNum;
    private EditText etBindPhoneNum;
    private EditText etBindCaptcha;
    private CountDownButton btCountDown;
    private TextView tvBindNextStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_cola_account);
        setActionBarTitle("绑定可乐账号");
        etColaNum = (EditText) findViewById(R.id.et_cola_num);
        etBindPhoneNum = (EditText) findViewById(R.id.et_bind_phone_num);
        etBindCaptcha = (EditText) findViewById(R.id.et_bind_captcha);
        btCountDown = (CountDownButton) findViewById(R.id.bt_count_down);
        tvBindNextStep = (TextView)findViewById(R.id.tv_bind_next_step);
        // This looks up the same view as tvBindNextStep a second time; both click sources go to
        // onClick, which branches on the view id.
        findViewById(R.id.tv_bind_next_step).setOnClickListener(this);
        btCountDown.setOnClickListener(this);

        //监听输入框中的内容
        EditStatusListener.textChangeListener textChangeListener = new EditStatusListener.textChangeListener(tvBindNextStep);
        // Only the phone and captcha fields are registered, so allFilled can be true while the
        // cola number is still empty.
        textChangeListener.addAllEditText(etBindPhoneNum, etBindCaptcha);
        // The callback is installed through a static setter on EditStatusListener, not on the
        // textChangeListener instance built above. It switches the drawable and the enabled flag
        // together, so the button looks disabled exactly when it is disabled.
        EditStatusListener.setChangeListener(new EditStatusListener.IEditTextChangeListener() {
            @Override
            public void textChange(boolean allFilled) {
                if (allFilled) {
                    tvBindNextStep.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape);
                    tvBindNextStep.setEnabled(true);
                } else {
                    tvBindNextStep.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape_unabled);
                    tvBindNextStep.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_count_down) {
            // The phone is checked for emptiness first and then for format, so an empty field gets
            // its own message instead of the format message.
            if(TextUtils.isEmpty(etBindPhoneNum.getText())){
                UiUtils.showCroutonLong(BindColaAccountActivity.this,"请输入注册手机号码");
                return;
            }
            if(!UiUtils.isPhone(etBindPhoneNum.getText().toString())){
                UiUtils.showCroutonLong(BindColaAccountActivity.this,"请输入正确的注册手机号码");
                return;
            }
            //显示进度条
            setProgressShown(true);
            //获取验证码
            BizUtil.doGetCaptchaReq(etBindPhoneNum.getText().toString(), null, BindColaAccountActivity.this, new BizCallback() {
                @Override
                public void onSuccess(String msg) {
                    setProgressShown(false);
                    UiUtils.showCroutonLong(mContext, msg);
                    //正在读秒中，点击不会重置时间，否则更新倒计时
                    if (btCountDown.isFinish()) {
                        btCountDown.start();
                    }
                }

                @Override
                public void onFail(String msg) {
                    //隐藏进度条
                    setProgressShown(false);
                    UiUtils.showCroutonLong(mContext, msg);
                }
            });
        } else if (id == R.id.tv_bind_next_step) {
            // The checks run in a fixed order: phone present, phone format, captcha, cola number.
            // The first failure shows its message and returns, so each tap shows at most one
            // message.
            if(TextUtils.isEmpty(etBindPhoneNum.getText())){
                UiUtils.showCroutonLong(BindColaAccountActivity.this,"请输入注册手机号码");
                return;
            }
            if(!UiUtils.isPhone(etBindPhoneNum.getText().toString())){
                UiUtils.showCroutonLong(BindColaAccountActivity.this,"请输入正确的注册手机号码");
                return;
            }
            if(TextUtils.isEmpty(etBindCaptcha.getText().toString())){
                UiUtils.showCroutonLong(BindColaAccountActivity.this,"请输入收到的验证码");
                return;
            }
            if(TextUtils.isEmpty(etColaNum.getText().toString())){
                UiUtils.showCroutonLong(BindColaAccountActivity.this,"请输入可乐客资编号");
                return;
            }
            // The progress bar is shown before the call but is not hidden in this method. Once the
            // request is queued, the response goes to LoginRetrofitCallback, built with this
            // activity and two empty strings.
            setProgressShown(true);
            // The request keys are phone, checkCode and colaNum, each taken from the raw field
            // text without trimming.
            Map<String,String> params = new HashMap<>();
            params.put("phone",etBindPhoneNum.getText().toString());
            params.put("checkCode",etBindCaptcha.getText().toString());
            params.put("colaNum",etColaNum.getText().toString());
            RetrfitUtil.getRetrfitInstance(this).create(API.ApiColaKZBind.class).getCall(params).enqueue(new LoginRetrofitCallback(this,"",""));
        }
    }
}
