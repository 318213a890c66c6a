/*
 * Builds a full-screen, dimmed popup that offers password recovery through the stored phone
 * number, requests a captcha for that number, and collects the typed code. The phone is read once
 * from preferences in the constructor and captured by the captcha button's click handler, which
 * starts its countdown before making the network call. When the code view reports a complete
 * entry, the text goes to the caller's listener and the soft keyboard is hidden. The caller can
 * later push a server message into the popup's error line through showErrorInfo.
 */
package com.veltanex.leyou_shop.feas.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.custom_view.CountDownButton;
import com.veltanex.leyou_shop.feas.custom_view.VerifyCodeView;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 云云红包提现时-忘记密码获取手机验证码
 */
public class YeyunCashOutCapthaPopwindow extends PopupWindow {
    private final Activity mContext;
    private final View mMenuView;
    private final VerifyCodeView vcView;
    private final ImageView iv_close;
    private final TextView tvPhoneNum;
    private CountDownButton btCaptcha;
    private final TextView tvErrorInfo;

    /**
     * Receives the full captcha text from the code view's completion callback, so the caller
     * decides what verification follows.
     */
    private final InputCompleteListenr listener;
    private boolean focus = true;

    public YeyunCashOutCapthaPopwindow(Activity context, InputCompleteListenr listener) {
        mContext = context;
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_cash_out_pwd_forget_captcha_pop_yeyun, null);
        vcView = (VerifyCodeView) mMenuView.findViewById(R.id.verify_code_view);
        iv_close = (ImageView) mMenuView.findViewById(R.id.iv_close);
        tvPhoneNum = (TextView) mMenuView.findViewById(R.id.tv_phone_num);
        btCaptcha = (CountDownButton) mMenuView.findViewById(R.id.bt_captcha);
        tvErrorInfo = (TextView) mMenuView.findViewById(R.id.tv_error_info);
        // An empty default means no stored phone; the prompt below is then left as the layout
        // provides it, and the same value is still what the captcha button sends.
        String phone = PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.PHONE, "");
        // Only the last four digits are shown, e.g. a stored "12345678901" gives substring(7) =
        // "8901"; values of four characters or fewer skip the prompt entirely.
        if (!TextUtils.isEmpty(phone) && phone.length() > 4)
            tvPhoneNum.setText("是否通过尾号" + phone.substring(phone.length() - 4) + "的手机号找回密码？");

        vcView.setLayoutAlignLeft();
        btCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the countdown reports finished, so taps during a running
                // countdown send nothing; the countdown starts before the request is queued.
                if (btCaptcha.isFinish()) {
                    btCaptcha.start();
                    requestCapthca(phone);
                }
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 隐藏界面
                dismiss();
            }
        });
        vcView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // The listener gets the text before the keyboard is closed, so the caller's
                // request starts as soon as the last digit is typed.
                listener.onInputComplete(vcView.getEditContent());
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Closes the soft keyboard using the token of the host activity's decor view.
                imm.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), 0);
            }

            // Rejected content is ignored here, so nothing is reported to the caller for it.
            @Override
            public void invalidContent() {
            }
        });

        // 设置弹出窗体的View
        setContentView(mMenuView);
        // 设置弹出窗体的宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        setFocusable(true);
        // 设置弹出窗体动画效果
        setAnimationStyle(R.style.PopupAnimation_bottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x4d000000);

        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);
    }

    /**
     * Makes the error line visible and fills it; nothing in this class hides it again once shown.
     */
    public void showErrorInfo(String msg) {
        tvErrorInfo.setVisibility(View.VISIBLE);
        tvErrorInfo.setText(msg);
    }

    /**
     * Posts the phone as "cellPhone" to the captcha endpoint. Either outcome only shows the server
     * or failure message as a crouton over the host activity, so the countdown keeps running even
     * when sending fails.
     */
    private void requestCapthca(String phone) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cellPhone", phone);
        Call<BaseEntity> retrofitModelCall = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiYeyunRedPocketGetCaptcha.class).getCall(params);
        retrofitModelCall.enqueue(new MyRetrfitCallback<BaseEntity>(mContext) {
            @Override
            public void onApiSuccess(BaseEntity simpleModel) {
                UiUtils.showCrouton(mContext, simpleModel.message);
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                UiUtils.showCrouton(mContext, msg);
            }
        });
    }

    /**
     * Callback for the finished code; the password activity uses it to start server-side
     * verification of the captcha.
     */
    public interface InputCompleteListenr {
        void onInputComplete(String captha);
    }
}
