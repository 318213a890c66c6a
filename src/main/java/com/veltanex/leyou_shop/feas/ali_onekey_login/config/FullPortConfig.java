/*
 * Configures the full-screen portrait page for one-tap phone number login through
 * PhoneNumberAuthHelper. configAuthPage first registers a listener that turns the SDK's string
 * event codes into actions such as closing the page or opening agreement documents. It then clears
 * any earlier custom views and adds one view that switches to the ordinary login screen. Last, it
 * picks an orientation, sizes the privacy alert from the screen and hands the helper a built
 * AuthUIConfig. The helper, activity and context it uses are inherited from BaseUIConfig.
 */
package com.veltanex.leyou_shop.feas.ali_onekey_login.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.activity.PDFDatabaseActivity;
import com.veltanex.leyou_shop.feas.activity.account.LoginActivity;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全屏竖屏样式类
 */

public class FullPortConfig extends BaseUIConfig {
    /**
     * Log tag shared by every branch of the click listener.
     */
    private final String TAG = "全屏竖屏样式";
    /**
     * Kept separately from the inherited mActivity so the agreement branches can start activities
     * with it.
     */
    private final Activity activity;

    /**
     * Passes both arguments to BaseUIConfig, which supplies mAuthHelper, mActivity and mContext to
     * configAuthPage.
     */
    public FullPortConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
        this.activity = activity;
    }

    /**
     * Listener, custom views, orientation and the UI config are set in this order, so the sizes
     * read at the end come after updateScreenSize.
     */
    @Override
    public void configAuthPage() {
        /**
         * 设置授权页点击事件监听，包括点击复选框内容、返回按钮、登录按钮
         */
        mAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            // code selects the branch, and jsonObj optionally carries details such as isChecked or
            // an agreement's name and url.
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                // Left null when jsonObj is empty, so the parse below is skipped.
                JSONObject jsonObject = null;
                try {
                    if (!TextUtils.isEmpty(jsonObj)) {
                        jsonObject = new JSONObject(jsonObj);
                    }
                } catch (JSONException e) {
                    // Malformed JSON becomes an empty object, so optBoolean gives false and
                    // optString gives an empty string rather than throwing.
                    jsonObject = new JSONObject();
                }
                // Codes not listed here fall through with no action.
                switch (code) {
                    // Default back button: the SDK page is closed and the hosting activity is
                    // finished as well.
                    case "700000":
                        Log.e(TAG, "点击了授权页默认返回按钮");
                        mAuthHelper.quitLoginPage();
                        mActivity.finish();
                        break;
                    case "700001":
                        Log.e(TAG, "点击了授权页默认切换其他登录方式");
                        break;
                    // Login button pressed; the toast appears only when isChecked is absent or
                    // false, which warns that the terms are unchecked.
                    case "700002":
                        if (!jsonObject.optBoolean("isChecked")) {
                            Toast.makeText(mContext, "同意服务条款才可以登录", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Checkbox toggles are only logged; the login button case reads the checkbox
                    // state itself.
                    case "700003":
                        Log.e(TAG, "checkbox状态变为" +"" + jsonObject.optBoolean("isChecked"));
                        break;
                    // Agreement link tapped; name decides which screen opens, and url is used only
                    // by the fallback branch.
                    case "700004":
                        Log.e(TAG, "点击协议，name: " + jsonObject.optString("name") + ", url: " + jsonObject.optString("url"));
                        String name = jsonObject.optString("name");
                        String url = jsonObject.optString("url");
                        // Names must match the AuthUIConfig privacy labels exactly, brackets
                        // included, or the tap falls through to the generic web page.
                        if (TextUtils.equals(name, "《可乐Go钱包服务协议》")) {
                            Intent wallet = new Intent(activity, PDFDatabaseActivity.class);
                            wallet.putExtra("PDFDatabaseActivityTitle", "可乐Go钱包服务协议");
                            wallet.putExtra("filepath", "https://files.example/2020-04-25/KLGO_wallet_service_agreement.pdf");
                            UiUtils.startActivity(activity, wallet);
                        } else if (TextUtils.equals(name, "《可乐Go用户协议》")) {
                            Intent pdf = new Intent(context, PDFDatabaseActivity.class);
                            pdf.putExtra("pdf_filepath", "asset_file");
                            pdf.putExtra("PDFDatabaseActivityTitle", "用户协议");
                            pdf.putExtra("asset_file_path", "kele_user_agreement.pdf");
                            UiUtils.startActivity(activity, pdf);
                        } else if (TextUtils.equals(name, "《可乐Go隐私协议》")) {
                            Intent pdf = new Intent(context, PDFDatabaseActivity.class);
                            pdf.putExtra("PDFDatabaseActivityTitle", "隐私协议");
                            pdf.putExtra("filepath", "https://files.example/2020-04-25/kele_go_privacy.pdf");
                            UiUtils.startActivity(activity, pdf);
                        } else {
                            Intent intent = new Intent(activity, CommonWebActivity.class);
                            intent.putExtra("title_name", name);
                            intent.putExtra("webview_url", url);
                            activity.startActivity(intent);
                        }
                        break;
                    // Sent after userControlAuthPageCancel so the app handles the top-left back
                    // press; handled the same as code 700000.
                    case "700010":
                        Log.e(TAG, "用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制");
                        mAuthHelper.quitLoginPage();
                        mActivity.finish();
                        break;
                    // Same handling as 700010, but for the hardware back key.
                    case "700011":
                        Log.e(TAG, "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制");
                        mAuthHelper.quitLoginPage();
                        mActivity.finish();
                        break;
                }
            }
        });

        //自定义视图：切换到普通登录方式
        mAuthHelper.removeAuthRegisterXmlConfig();
        // Clearing every registered view first keeps repeated calls from stacking duplicate
        // switch_msg views.
        mAuthHelper.removeAuthRegisterViewConfig();
        mAuthHelper.removePrivacyAuthRegisterViewConfig();
        mAuthHelper.removePrivacyRegisterXmlConfig();
        // initSwitchView(350) comes from the base class; root id 0 places the view in the page
        // body.
        mAuthHelper.addAuthRegistViewConfig("switch_msg", new AuthRegisterViewConfig.Builder()
                .setView(initSwitchView(350))
                .setRootViewId(0) // body
                .setCustomInterface(new CustomInterface() {
                    // Tapping the view launches LoginActivity for a result with request code 1002,
                    // then closes the SDK page.
                    @Override
                    public void onClick(Context context) {
                        Toast.makeText(mContext, "切换到普通登录方式", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(mActivity, LoginActivity.class);
                        mActivity.startActivityForResult(intent, 1002);
                        mAuthHelper.quitLoginPage();
                    }
                }).build()
        );

        //设置屏幕方向
        int screenOrientation;
        // Android 8.0 (API 26) uses SCREEN_ORIENTATION_BEHIND, following the activity underneath.
        // Every other level forces sensor portrait.
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;//安卓8.0单独处理
        } else {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        // The screen dimensions read below are used only after this call.
        updateScreenSize(screenOrientation);

        /**
         * 授权页竖屏
         */
        int privacyALertHeight = (int) (mScreenHeightDp / 2.0f);
        // Alert height is half the screen height and width is three quarters of the width, cast
        // down to int. For example, 800 by 360 dp gives 400 and 270.
        int privacyALertWidth = (int) (mScreenWidthDp * 3 / 4.0f);

        // The three privacy labels here are the names the 700004 branch compares against. With
        // setPrivacyAlertIsNeedShow(false), the alert options below size and style a dialog that
        // is switched off.
        mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setPrivacyBefore("我已阅读并同意以下协议")
                .setAppPrivacyOne("《可乐Go隐私协议》", "https://h5.example/user")
                .setAppPrivacyTwo("《可乐Go用户协议》", "https://www.baidu.com")
                .setAppPrivacyThree("《可乐Go钱包服务协议》", "https://www.baidu.com")
                .setAppPrivacyColor(ContextCompat.getColor(mActivity, R.color.black), Color.parseColor("#002E00"))
                .setPrivacyOneColor(0xFFFF0000)
                .setPrivacyTwoColor(0xFFFF0000)
                .setPrivacyThreeColor(0xFFFF0000)
                .setPrivacyOperatorColor(0xFFFF0000)
                .setPrivacyMargin(12)
                .setUncheckedImgPath("icon_correct_def")
                .setCheckedImgPath("icon_correct_ok")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setSwitchAccHidden(true)
                .setLogBtnToastHidden(true)
                .setNavColor(Color.parseColor("#FFFFFF"))
                .setStatusBarColor(Color.parseColor("#FFFFFF"))
                .setWebViewStatusBarColor(Color.parseColor("#FFFFFF"))
                .setLightColor(true)
                .setWebNavTextSizeDp(20)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setProtocolShakePath("protocol_shake")
                .setPageBackgroundPath("page_background_color")
                .setLogoImgPath("ic_launcher")
                .setLogBtnText("本机号码一键登录")
                .setLogBtnBackgroundPath("login_btn_bg")
                .setScreenOrientation(screenOrientation)
                .setNavHidden(false)
                .setNavReturnHidden(false)
                .setNavText("")
                .setNavColor(0x00000000)
                .setNavReturnImgPath("ic_navi_arrow")//返回按钮图片名称
                .setSloganHidden(true)
                .setNumberSizeDp(18)
                .setPrivacyAlertIsNeedShow(false)
                .setPrivacyAlertIsNeedAutoLogin(true)
                .setPrivacyAlertBackgroundColor(0xFFFFFFFF)
                .setPrivacyAlertMaskAlpha(0.5f)
                .setPrivacyAlertAlignment(Gravity.CENTER)
                .setPrivacyAlertWidth(privacyALertWidth)
                .setPrivacyAlertHeight(privacyALertHeight)
                .setPrivacyAlertCornerRadiusArray(new int[]{10, 10, 10, 10})
                .setPrivacyAlertTitleTextSize(15)
                .setPrivacyAlertTitleColor(0xFF000000)
                .setPrivacyAlertContentTextSize(12)
                .setPrivacyAlertContentColor(-65536)
                .setPrivacyAlertContentHorizontalMargin(40)
                .setPrivacyAlertContentVerticalMargin(30)
                .setPrivacyAlertBtnTextColor(0xffffffff)
                .setPrivacyAlertBtnTextColorPath("privacy_alert_btn_color")
                .setPrivacyAlertEntryAnimation("in_activity")
                .setPrivacyAlertExitAnimation("out_activity")
                .create());

    }
}
