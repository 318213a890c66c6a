/*
 * Lets the user set or change a six-digit cash-out password, choosing between first-set and reset
 * modes at start-up. onCreate probes the server with a dummy password: error code 2 switches to
 * first-set mode and greys out the old-password controls, while other codes and failures select
 * reset mode. The forgot-password link opens the captcha popup, whose completed code is verified
 * here, and success also moves the page into first-set mode. Submit checks lengths and that both
 * new entries match, then posts the new password, adding the old one only in reset mode, and
 * finishes on success.
 */
package com.veltanex.leyou_shop.feas.yeyun_red_pocket;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.pop.YeyunCashOutCapthaPopwindow;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class YeyunCashOutPwdSetActivity extends BaseHttpActivity {
    @BindView(R.id.tv_old_pwd_text)
    TextView tvTextOldPwd;
    @BindView(R.id.old_pwd_edit)
    EditText oldPwdEdit;
    @BindView(R.id.find_pwd_hint_pwd0)
    TextView findPwdHintPwd0;
    @BindView(R.id.new_pwd_edit)
    EditText newPwdEdit;
    @BindView(R.id.find_pwd_hint_pwd1)
    TextView findPwdHintPwd1;
    @BindView(R.id.pwd_sure_edit)
    EditText pwdSureEdit;
    @BindView(R.id.find_pwd_hint_pwd2)
    TextView findPwdHintPwd2;
    @BindView(R.id.user_findpwd_submit)
    TextView userFindpwdSubmit;
    /**
     * Each flag records whether its field currently shows plain text; a click on the matching eye
     * icon flips it and swaps both the icon and the transformation.
     */
    private boolean isShowPwd0 = false;
    private boolean isShowPwd1 = false;
    private boolean isShowPwd2 = false;
    /**
     * Holds the popup most recently opened from the forgot-password link; the verification
     * callbacks dismiss it or write their error into it.
     */
    private YeyunCashOutCapthaPopwindow pop;

    public static final int PAGE_MODE_FIRST_SET = 4097;// 首次设置
    public static final int PAGE_MODE_PWD_RESET = 4098;// 密码重置
    /**
     * Decides whether the old password is validated and sent; it is set by the status probe and
     * again by a successful captcha check.
     */
    private int pageMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeyun_cash_out_pwd_set);
        // Binding must follow setContentView so the bound ids exist in the inflated layout.
        ButterKnife.bind(this);
        setActionBarTitle("设置提现密码");
        // 请求密码是否被设置过
        requestPwdStatus();
    }

    /**
     * 请求密码状态,用任意密码提交到后台,后台返回错误代码
     */
    private void requestPwdStatus() {
        // onApiErrorCode and HTTP failure hide the progress. Success leaves both the mode and the
        // progress as they are.
        setProgressShown(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("password", "123");// 任意密码
        // Only the error code of the reply is used to pick the page mode.
        Call<BaseEntity> retrofitModelCall = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiYeyunRedPocketCheckPwd.class).getCall(params);
        retrofitModelCall.enqueue(new MyRetrfitCallbackToCode<BaseEntity>(getActivity()) {

            @Override
            protected void onApiErrorCode(String message, int code) {
                // Calling super first keeps the base callback's own handling of the code before
                // the mode is chosen.
                super.onApiErrorCode(message, code);
                setProgressShown(false);
                // Code 2 selects first-set mode: the old-password label is greyed, its field and
                // eye icon are disabled and the forgot link is hidden, as this mode needs no old
                // password.
                if (code == 2) {
                    pageMode = PAGE_MODE_FIRST_SET;
                    tvTextOldPwd.setTextColor(getActivity().getResources().getColor(R.color.comment_text_color_gray94));
                    oldPwdEdit.setEnabled(false);
                    findPwdHintPwd0.setClickable(false);
                    findPwdHintPwd0.setEnabled(false);
                    findViewById(R.id.tv_pwd_forgot).setVisibility(View.INVISIBLE);
                } else {
                    // Any other code keeps the page in reset mode, where the old password is
                    // required.
                    pageMode = PAGE_MODE_PWD_RESET;
                }
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), msg);
                // A failed probe also falls back to reset mode, so the old password is still asked
                // for.
                pageMode = PAGE_MODE_PWD_RESET;
            }

            @Override
            public void onApiSuccess(BaseEntity baseEntity) {
            }
        });
    }

    @OnClick({R.id.find_pwd_hint_pwd0, R.id.find_pwd_hint_pwd1, R.id.find_pwd_hint_pwd2, R.id.user_findpwd_submit,
            R.id.tv_pwd_forgot})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.find_pwd_hint_pwd0:
                if (isShowPwd0) {
                    isShowPwd0 = false;
                    findPwdHintPwd0.setBackgroundResource(R.mipmap.hint_pwd);
                    oldPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Changing the transformation method can move the caret, so it is put back at
                    // the end of the text; the other two fields do the same.
                    oldPwdEdit.setSelection(oldPwdEdit.getText().toString().length());
                } else {
                    isShowPwd0 = true;
                    findPwdHintPwd0.setBackgroundResource(R.mipmap.hint_no_pwd);
                    oldPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    oldPwdEdit.setSelection(oldPwdEdit.getText().toString().length());
                }
                break;
            case R.id.find_pwd_hint_pwd1:
                if (isShowPwd1) {
                    isShowPwd1 = false;
                    findPwdHintPwd1.setBackgroundResource(R.mipmap.hint_pwd);
                    newPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPwdEdit.setSelection(newPwdEdit.getText().toString().length());
                } else {
                    isShowPwd1 = true;
                    findPwdHintPwd1.setBackgroundResource(R.mipmap.hint_no_pwd);
                    newPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPwdEdit.setSelection(newPwdEdit.getText().toString().length());
                }
                break;
            case R.id.find_pwd_hint_pwd2:
                if (isShowPwd2) {
                    isShowPwd2 = false;
                    findPwdHintPwd2.setBackgroundResource(R.mipmap.hint_pwd);
                    pwdSureEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdSureEdit.setSelection(pwdSureEdit.getText().toString().length());
                } else {
                    isShowPwd2 = true;
                    findPwdHintPwd2.setBackgroundResource(R.mipmap.hint_no_pwd);
                    pwdSureEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdSureEdit.setSelection(pwdSureEdit.getText().toString().length());
                }
                break;
            case R.id.user_findpwd_submit:
                // Checks run in order and stop at the first failure: old password (reset mode
                // only), new password, confirmation, then equality; e.g. new "123456" with
                // confirmation "123465" passes every length check and fails only the equality
                // check.
                if (pageMode == PAGE_MODE_PWD_RESET && oldPwdEdit.getText().toString().length() != 6) {
                    UiUtils.showCrouton(getActivity(), "请输入6位原密码");
                    return;
                }
                if (newPwdEdit.getText().toString().length() != 6) {
                    UiUtils.showCrouton(getActivity(), "请输入6位新密码");
                    return;
                }
                if (pwdSureEdit.getText().toString().length() != 6) {
                    UiUtils.showCrouton(getActivity(), "请重复输入6位新密码");
                    return;
                }
                // TextUtils.equals compares content, so two separately built strings with the same
                // digits count as equal.
                if (!TextUtils.equals(newPwdEdit.getText().toString(), pwdSureEdit.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "新密码两次输入内容不一致");
                    return;
                }
                requestResetPwd();
                break;
            case R.id.tv_pwd_forgot:
                // 忘记密码,弹出验证码输入框
                pop = new YeyunCashOutCapthaPopwindow(getActivity(), new YeyunCashOutCapthaPopwindow.InputCompleteListenr() {
                    @Override
                    public void onInputComplete(String captha) {
                        requestCapthcaVarify(captha);
                    }
                });
                // NO_GRAVITY with offset 0,0 places the full-screen popup at the window origin, so
                // its dim background covers the whole page.
                pop.showAtLocation((View) findViewById(R.id.fr_container), Gravity.NO_GRAVITY, 0, 0);
                break;
        }
    }

    /**
     * Sends the code together with the stored user id (empty if none is stored) to the captcha
     * check endpoint. On success the popup closes and the page switches to first-set mode with the
     * old-password controls disabled, so the next submit neither checks nor sends an old password.
     * On failure the message goes into the popup if it is still open, otherwise into a crouton.
     */
    private void requestCapthcaVarify(String captha) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("captcha", captha);
        params.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_ID, ""));
        Call<BaseEntity> retrofitModelCall = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiYeyunRedPocketCaptchaCheck.class).getCall(params);
        retrofitModelCall.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity simpleModel) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), simpleModel.message);
                // 验证码校验成功,切换为首次设置模式,无需原密码
                pageMode = PAGE_MODE_FIRST_SET;
                pop.dismiss();
                tvTextOldPwd.setTextColor(getActivity().getResources().getColor(R.color.comment_text_color_gray94));
                oldPwdEdit.setEnabled(false);
                findPwdHintPwd0.setClickable(false);
                findPwdHintPwd0.setEnabled(false);
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                // The user may close the popup while the request runs, so its visibility decides
                // where the message appears.
                if (pop.isShowing())
                    pop.showErrorInfo(msg);
                else
                    UiUtils.showCrouton(getActivity(), msg);
            }
        });
    }

    /**
     * 请求修改密码
     */
    private void requestResetPwd() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<String, String>();
        // In first-set mode no "password" key is sent at all, only "newPassword".
        if (pageMode == PAGE_MODE_PWD_RESET)
            params.put("password", oldPwdEdit.getText().toString());
        params.put("newPassword", newPwdEdit.getText().toString());
        Call<BaseEntity> retrofitModelCall = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiYeyunRedPocketPwdReset.class).getCall(params);
        retrofitModelCall.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity simpleModel) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), simpleModel.message);
                // Success closes the screen; on failure the fields keep their input so the user
                // can retry.
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), msg);
            }
        });
    }
}
