/*
 * A quick-registration screen: the user enters a phone number, a captcha, a password twice and an
 * optional customer resource number. A captcha is requested for the phone through one API, and the
 * form is submitted through one of two APIs depending on whether the resource number is filled. On
 * success the phone and password are passed to a follow-up activity. The screen stays registered
 * on the default EventBus from onCreate to onDestroy, so receiving FINISH_TAG as a String event
 * closes it from elsewhere.
 */
package com.veltanex.leyou_shop.feas.activity.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.custom_view.CountDownButton;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.PhoneTestRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.EditStatusListener;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FastRegistActivity extends BaseHttpActivity implements View.OnClickListener {

    /**
     * String event value that onEvent matches to finish this activity; any other String posted on
     * the default bus is ignored.
     */
    public static final String FINISH_TAG = "FastRegistActivity_FINISH_TAG";

    private EditText etCustomResourceNo;
    private EditText etRegPhoneNum;
    private EditText etRegCaptha;
    private CountDownButton btCountDown;
    private EditText etLoginPassword;
    private CheckBox cbIsShowPassword;
    private EditText etLoginPasswordAgain;
    private CheckBox cbIsShowPasswordAgain;
    private TextView tvRegistSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_regist);
        setActionBarTitle("快速注册");
        // Must be balanced by the unregister in onDestroy, because the default EventBus keeps a
        // reference to every registered subscriber.
        EventBus.getDefault().register(this);
        etCustomResourceNo = (EditText)findViewById(R.id.et_custom_resource_no);
        etRegPhoneNum = (EditText)findViewById(R.id.et_reg_phone_num);
        etRegCaptha = (EditText)findViewById(R.id.et_reg_captcha);
        btCountDown = (CountDownButton)findViewById(R.id.bt_count_down);
        etLoginPassword = (EditText)findViewById(R.id.et_login_password);
        cbIsShowPassword = (CheckBox)findViewById(R.id.cb_is_show_password);
        etLoginPasswordAgain = (EditText)findViewById(R.id.et_login_password_again);
        cbIsShowPasswordAgain = (CheckBox)findViewById(R.id.cb_is_show_password_again);
        tvRegistSubmit = (TextView)findViewById(R.id.tv_regist_submit);

        btCountDown.setOnClickListener(this);
        tvRegistSubmit.setOnClickListener(this);
        // The listener is tied to the submit button, and the four watched fields below exclude
        // etCustomResourceNo, so the resource number never affects whether submitting is possible.
        EditStatusListener.textChangeListener listener = new EditStatusListener.textChangeListener(tvRegistSubmit);
        listener.addAllEditText(etRegPhoneNum,etRegCaptha,etLoginPassword,etLoginPasswordAgain);
        // The callback is installed through a static setter on EditStatusListener. It swaps both
        // the drawable and the enabled flag together, so a disabled button always shows the
        // unabled shape.
        EditStatusListener.setChangeListener(new EditStatusListener.IEditTextChangeListener() {
            @Override
            public void textChange(boolean allFilled) {
                if(allFilled){
                    tvRegistSubmit.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape);
                    tvRegistSubmit.setEnabled(true);
                }else{
                    tvRegistSubmit.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape_unabled);
                    tvRegistSubmit.setEnabled(false);
                }
            }
        });
        etRegPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is trimmed first, so a phone field holding only spaces, e.g. "  ",
                // counts as empty and leaves the captcha button disabled.
                if(!TextUtils.isEmpty(editable.toString().trim())){
                    btCountDown.setEnabled(true);
                    btCountDown.setTextColor(Color.parseColor("#F11A1A"));
                }else{
                    btCountDown.setEnabled(false);
                    btCountDown.setTextColor(getResources().getColor(R.color.comment_text_color_gray94));
                }
            }
        });

        //显示密码状态的切换
        cbIsShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.i("CCCCCCCC","切换密码状态："+b);
                if(b){//密码可见,输入类型需要设置为可见类型
                    // setInputType replaces the whole input type, so the class bit must be
                    // combined with the variation each time; the variation alone would drop
                    // TYPE_CLASS_TEXT.
                    etLoginPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else{//密码不可见
                    etLoginPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        cbIsShowPasswordAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.i("CCCCCCCC","切换密码状态："+b);
                if(b){//密码可见,输入类型需要设置为可见类型
                    // Same toggle as the first checkbox, applied to the confirmation field
                    // independently, so each field can be revealed on its own.
                    etLoginPasswordAgain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else{//密码不可见
                    etLoginPasswordAgain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the captcha button and the submit button have this activity as their click
        // listener, so these two ids are the only cases.
        switch (v.getId()){
            case R.id.bt_count_down:
                // Emptiness is checked before isPhone so the user sees "enter a number" rather
                // than "enter a correct number" for a blank field.
                if(TextUtils.isEmpty(etRegPhoneNum.getText())){
                    UiUtils.showCroutonLong(this,"请输入注册手机号码");
                    return;
                }
                if(!UiUtils.isPhone(etRegPhoneNum.getText().toString())){
                    UiUtils.showCroutonLong(this,"请输入正确的注册手机号码");
                    return;
                }
                //获取验证码
                setProgressShown(true);
                // colaNum is added only when the resource field has text, so an empty field is
                // omitted from the request instead of being sent as an empty string.
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("phone",etRegPhoneNum.getText().toString());
                if(!TextUtils.isEmpty(etCustomResourceNo.getText().toString())){
                    paramMap.put("colaNum",etCustomResourceNo.getText().toString());
                }
                RetrfitUtil.getRetrfitInstance(FastRegistActivity.this)
                        .create(API.ApiCaptchaGetForReg.class)
                        .getCall(paramMap)
                        .enqueue(new MyRetrfitCallback<BaseEntity>(this) {
                            @Override
                            public void onApiSuccess(BaseEntity entity) {
                                setProgressShown(false);
                                // The countdown starts only when isFinish() is true, so a second
                                // successful request while it is running does not restart it.
                                if(btCountDown.isFinish()){
                                    btCountDown.start();
                                }
                                UiUtils.showCroutonLong(mContext,entity.message);
                            }

                            // Only this captcha callback overrides onApiErrorCode. It runs the
                            // base handling first, then hides the progress and shows the server
                            // message; the submit callbacks leave error codes to the base class.
                            @Override
                            protected void onApiErrorCode(String errorMsg, int errCode) {
                                super.onApiErrorCode(errorMsg, errCode);
                                setProgressShown(false);
                                UiUtils.showCroutonLong(mContext,errorMsg);
                            }

                            @Override
                            public void onApiOrHttpFailure(String errorMsg) {
                                setProgressShown(false);
                                UiUtils.showCroutonLong(mContext,errorMsg);
                            }
                        });
                break;
            case R.id.tv_regist_submit:
                // Checks run in a fixed order and each failure shows one message and returns. The
                // first failing rule is the only one reported, e.g. mismatched passwords are
                // reported before a too-short length.
                if(TextUtils.isEmpty(etRegPhoneNum.getText().toString())){
                    UiUtils.showCroutonLong(this,"请输入注册手机号码");
                    return;
                }
                if(!UiUtils.isPhone(etRegPhoneNum.getText().toString())){
                    UiUtils.showCroutonLong(this,"请输入正确的注册手机号码");
                    return;
                }
                if(TextUtils.isEmpty(etRegCaptha.getText().toString())){
                    UiUtils.showCroutonLong(this,"请输入收到的验证码");
                    return;
                }
                if(TextUtils.isEmpty(etLoginPassword.getText().toString())){
                    UiUtils.showCroutonLong(this,"请输入密码");
                    return;
                }
                if(TextUtils.isEmpty(etLoginPasswordAgain.getText().toString())){
                    UiUtils.showCroutonLong(this,"请输入确认密码");
                    return;
                }
                if(!TextUtils.equals(etLoginPassword.getText().toString(),etLoginPasswordAgain.getText().toString())){
                    UiUtils.showCroutonLong(this,"两次密码输入不一致");
                    return;
                }
                // The length bounds are inclusive: "abc12" (5) is rejected, "abc123" (6) and a
                // 12-character password pass, and 13 characters are rejected.
                int length = etLoginPassword.getText().toString().length();
                if(length < 6 || length > 12){
                    UiUtils.showCroutonLong(this,"请设置密码长度在6-12位");
                    return;
                }
                if(!UiUtils.isPassword(etLoginPassword.getText().toString())){
                    UiUtils.showCroutonLong(this,"请将密码设置为英文和数字的组合");
                    return;
                }
                // The branch depends only on the resource number: empty goes to the
                // phone-and-captcha check, non-empty goes to the full submission with a hashed
                // password.
                if(TextUtils.isEmpty(etCustomResourceNo.getText().toString())){
                    requestPhoneTestNew();
                }else{
                    requestPhoneTest();
                }
                break;
        }
    }

    /**
     * Sends only phone and checkCode, with no password. On success the password the user typed
     * goes to RoleVarifyActivity under the key "pwd", so no password leaves this screen over the
     * network on this path.
     */
    private void requestPhoneTestNew() {
        setProgressShown(true);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("phone",etRegPhoneNum.getText().toString());
        paramMap.put("checkCode",etRegCaptha.getText().toString());
        RetrfitUtil.getRetrfitInstance(FastRegistActivity.this)
                .create(API.ApiRegPhoneTestNoCusNo.class)
                .getCall(paramMap)
                .enqueue(new MyRetrfitCallback<BaseEntity>(this) {
                    @Override
                    public void onApiSuccess(BaseEntity entity) {
                        // No onApiErrorCode override here, so an API error code is handled
                        // entirely by MyRetrfitCallback's own logic rather than this screen.
                        setProgressShown(false);
                        Intent intent = new Intent(mContext, RoleVarifyActivity.class);
                        intent.putExtra("phone", etRegPhoneNum.getText().toString());
                        intent.putExtra("pwd", etLoginPassword.getText().toString());
                        startActivity(intent);
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        UiUtils.showCroutonLong(mContext,errorMsg);
                    }
                });
    }

    //提交注册信息
    private void requestPhoneTest() {
        setProgressShown(true);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("phone",etRegPhoneNum.getText().toString());
        paramMap.put("checkCode",etRegCaptha.getText().toString());
        // The server receives the md5 of the password, while the extras below carry the text
        // exactly as typed.
        paramMap.put("password", BizUtil.md5(etLoginPassword.getText().toString()));
        // onClick only calls this method when the resource field is non-empty, so colaNum is
        // present in every request sent from here.
        if(!TextUtils.isEmpty(etCustomResourceNo.getText().toString())){
            paramMap.put("colaNum",etCustomResourceNo.getText().toString());
        }
        RetrfitUtil.getRetrfitInstance(FastRegistActivity.this)
                .create(API.ApiRegPhoneTest.class)
                .getCall(paramMap)
                .enqueue(new MyRetrfitCallback<PhoneTestRespEntity>(this) {
                    @Override
                    public void onApiSuccess(PhoneTestRespEntity entity) {
                        setProgressShown(false);
                        UiUtils.showCroutonLong(mContext,"提交成功");
                        // TextUtils.equals treats a null isCola as not equal to "1", so a missing
                        // flag takes the RoleVarifyActivity branch.
                        if( TextUtils.equals("1",entity.data.isCola) ){//该用户为可乐维护客户
                            Intent intent = new Intent(mContext, ColaCustomerResInfoActivity.class);
                            // The server-returned userInfo object is forwarded as the "entity"
                            // extra, alongside the raw password under "password". The other branch
                            // uses the key "pwd".
                            intent.putExtra("entity",entity.data.userInfo);
                            intent.putExtra("phone",etRegPhoneNum.getText().toString());
                            intent.putExtra("password",etLoginPassword.getText().toString());
                            intent.putExtra("colaNum",etCustomResourceNo.getText().toString());
                            startActivity(intent);
                        }else{//非可乐维护客户，进入角色验证
                            Intent intent = new Intent(mContext, RoleVarifyActivity.class);
                            intent.putExtra("phone", etRegPhoneNum.getText().toString());
                            intent.putExtra("pwd", etLoginPassword.getText().toString());
                            // Only this branch adds "cusNum", so RoleVarifyActivity receives it
                            // when a resource number was entered and not from requestPhoneTestNew.
                            intent.putExtra("cusNum", etCustomResourceNo.getText().toString());
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        UiUtils.showCroutonLong(mContext,errorMsg);
                    }
                });
    }

    //收到结束事件时，关闭当前页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String msg) {
        // String events are compared by content, not identity, so any equal string posted on the
        // bus closes the screen.
        if (TextUtils.equals(msg, FINISH_TAG)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a countdown that is still running before the activity goes away; a finished one
        // is left alone.
        if (!btCountDown.isFinish()) {
            btCountDown.cancel();
        }
        // Unregistering after super.onDestroy keeps the subscription until the very end of
        // teardown. A FINISH_TAG arriving during destroy still only calls finish on an
        // already-finishing activity.
        EventBus.getDefault().unregister(this);
    }
}
