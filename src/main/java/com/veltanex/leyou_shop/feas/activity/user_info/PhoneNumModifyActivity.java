/*
 * Lets the user enter a new phone number, request a verification code for it and submit both.
 * EditStatusListener enables the submit view only while it reports the watched fields as ready,
 * and the code button is enabled only while the phone field holds non-blank text. Submitting calls
 * no server here. After local checks it posts a UserInfoSetStringPassEvent tagged "phone" with the
 * number and code, then closes the screen. A countdown still running on the code button is
 * cancelled in onDestroy.
 */
package com.veltanex.leyou_shop.feas.activity.user_info;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizCallback;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.custom_view.CountDownButton;
import com.veltanex.leyou_shop.feas.network.bean.UserInfoSetStringPassEvent;
import com.veltanex.leyou_shop.feas.util.EditStatusListener;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import org.greenrobot.eventbus.EventBus;

public class PhoneNumModifyActivity extends BaseHttpActivity implements View.OnClickListener{
    private EditText etUserPhoneNum;
    private CountDownButton btCaptcha;
    private EditText etPhoneCaptcha;
    private TextView tvSubmit;
    /**
     * Read from the "phone" extra. A new number equal to it is rejected before both the code
     * request and the submit. If the extra is absent this is null, and no entered number equals
     * it.
     */
    private String currentPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_num_modify);
        setActionBarTitle("修改手机号");
        currentPhone = getIntent().getStringExtra("phone");

        etUserPhoneNum = (EditText) findViewById(R.id.et_user_phone_num);
        btCaptcha = (CountDownButton) findViewById(R.id.bt_captcha);
        etPhoneCaptcha = (EditText) findViewById(R.id.et_phone_captcha);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);

        btCaptcha.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        //输入监听
        EditStatusListener.textChangeListener mEditStatusListener = new EditStatusListener.textChangeListener(tvSubmit);
        // Registers both fields with a watcher bound to the submit view. The callback set next
        // decides its background and enabled state.
        mEditStatusListener.addAllEditText(etUserPhoneNum, etPhoneCaptcha);
        EditStatusListener.setChangeListener(new EditStatusListener.IEditTextChangeListener() {
            @Override
            public void textChange(boolean isEnable) {
                if (isEnable) {
                    tvSubmit.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape);
                    tvSubmit.setEnabled(true);
                } else {
                    tvSubmit.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape_unabled);
                    tvSubmit.setEnabled(false);
                }
            }
        });

        etUserPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so spaces alone keep the code button disabled.
                if (!TextUtils.isEmpty(s.toString().trim())){
                    btCaptcha.setEnabled(true);
                    btCaptcha.setTextColor(Color.parseColor("#F11A1A"));
                }else {
                    btCaptcha.setEnabled(false);
                    btCaptcha.setTextColor(getResources().getColor(R.color.comment_text_color_gray94));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a countdown that has not finished is cancelled when the screen is destroyed.
        if (!btCaptcha.isFinish()) {
            btCaptcha.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_captcha:
                // Checks run in order: empty, then phone format, then unchanged number. The first
                // failure shows a message and returns before any request.
                if (TextUtils.isEmpty(etUserPhoneNum.getText().toString())) {
                    UiUtils.showCrouton(mContext,"手机号不能为空");
                    return;
                }
                if (!UiUtils.isPhone(etUserPhoneNum.getText().toString())) {
                    UiUtils.showCrouton(mContext,"请输入正确手机号");
                    return;
                }
                if(TextUtils.equals(etUserPhoneNum.getText().toString(),currentPhone)){
                    UiUtils.showCrouton(mContext,"请更换手机号");
                    return;
                }

                setProgressShown(true);
                // Asks for a code for the CHANGE_PHONE purpose. The countdown starts only on
                // success and only if none is running, so a second success does not restart it.
                BizUtil.doGetCaptchaReq(etUserPhoneNum.getText().toString(), "CHANGE_PHONE", this, new BizCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        UiUtils.showCrouton(mContext, msg);
                        setProgressShown(false);
                        if (btCaptcha.isFinish()) btCaptcha.start();
                    }

                    @Override
                    public void onFail(String msg) {
                        UiUtils.showCrouton(mContext, msg);
                        setProgressShown(false);
                    }
                });
                break;
            case R.id.tv_submit:
                // Submit repeats the empty and same-number checks but tests for 11 characters
                // instead of UiUtils.isPhone, and it requires a 6-character code. A 10-digit
                // number stops at the length check.
                if (TextUtils.isEmpty(etUserPhoneNum.getText().toString())) {
                    UiUtils.showCrouton(mContext,"手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(etPhoneCaptcha.getText().toString())) {
                    UiUtils.showCrouton(mContext,"验证码不能为空");
                    return;
                }
                if(etUserPhoneNum.getText().toString().length() != 11){
                    UiUtils.showCrouton(mContext,"请检查手机号位数");
                    return;
                }
                if(TextUtils.equals(etUserPhoneNum.getText().toString(),currentPhone)){
                    UiUtils.showCrouton(mContext,"请更换手机号");
                    return;
                }
                if(etPhoneCaptcha.getText().toString().length() != 6){
                    UiUtils.showCrouton(mContext,"请检查验证码位数");
                    return;
                }

                // The event carries the tag, the new number and the code. The activity finishes
                // right after posting, so the result of the change is handled by the event's
                // subscribers and not here.
                UserInfoSetStringPassEvent event = new UserInfoSetStringPassEvent();
                event.tag = "phone";
                event.passContent = etUserPhoneNum.getText().toString();
                event.code = etPhoneCaptcha.getText().toString();
                EventBus.getDefault().post(event);

                finish();
            default:
                break;
        }
    }
}
