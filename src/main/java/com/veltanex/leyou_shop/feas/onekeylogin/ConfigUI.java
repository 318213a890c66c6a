/*
 * Fills the static fields of the SDK's CustomUIConfig with one of four one-key-login page layouts:
 * portrait fullscreen, landscape fullscreen, portrait popup and landscape popup. Each config
 * method starts with CustomUIConfig.reset() and then writes the fields directly, so the
 * configuration is shared global state and the method called last decides what the SDK shows.
 * Every layout builds an ordered clause map with one carrier entry, chosen from the detected
 * network operator, and those entries fill the {*} slots of clauseString in insertion order. Only
 * the portrait fullscreen layout installs a clause click handler and a custom bottom view. That
 * view passes its tap to the listener set through setOnCommonLoginClickListener, so the listener
 * must be set before the user taps it.
 */
package com.veltanex.leyou_shop.feas.onekeylogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.activity.PDFDatabaseActivity;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.ixrenix.jiyansdk.ui.ClauseClickedCallback;
import com.ixrenix.jiyansdk.ui.CustomUIConfig;
import com.ixrenix.jiyansdk.ui.CustomViewCallback;
import com.ixrenix.jiyansdk.utils.NetworkInfo;
import com.ixrenix.jiyansdk.utils.OperatorType;

import java.util.LinkedHashMap;

/**
 * 一键登录页面的UI配置类.
 */
public class ConfigUI {

    /**
     * Receives taps on the custom other-login view. It stays null until
     * setOnCommonLoginClickListener is called, and it is read only when that view is clicked, not
     * when the view is built.
     */
    private CommonLoginCLickListener listener;
    /**
     * 竖屏全屏样式
     */
    public void configPortraitFullscreen(final Context context) {
        // Runs before every assignment below, so the fields set in this method are applied on top
        // of it rather than undone by it. The same order holds in the other three config methods.
        CustomUIConfig.reset();

        CustomUIConfig.isLandspace = false;
        CustomUIConfig.isPopupStyle = false;


        CustomUIConfig.statusBarColor = Color.parseColor("#DC9FB4");
        CustomUIConfig.statusBarStyle = 1;
        // 设置关闭按钮
        CustomUIConfig.navReturnImgID = context.getResources().getIdentifier(
                "ic_navi_arrow", "drawable", context.getPackageName());
        //设置顶部标题栏隐藏
        CustomUIConfig.navHidden = true;
        // getIdentifier looks the drawable up by name at runtime and returns 0 when this package
        // has no resource of that name, so a renamed file does not fail the build.
        CustomUIConfig.backgroundImgID = context.getResources().getIdentifier(
                "bg_white", "drawable", context.getPackageName());   //背景
        // The alpha byte of #00000000 is zero, so the title bar background is fully transparent.
        CustomUIConfig.navColor = Color.parseColor("#00000000");
        CustomUIConfig.navTextColor = Color.parseColor("#DC9FB4");
        CustomUIConfig.navReturnImgAlignParentLeft = true;
        CustomUIConfig.navText = "一键登录认证"; // 修改标题栏标题

        // 修改logo
        CustomUIConfig.logoImgID = context.getResources().getIdentifier(
                "ic_launcher", "drawable", context.getPackageName()); // 利用getIdentifer方法获取drawable目录下的文件ID
        CustomUIConfig.logoWidth = 80;  // logo宽度
        CustomUIConfig.logoHeight = 80; // logo高度
        CustomUIConfig.numberBold = false;  // 号码是否显示为粗体

        // 修改号码文字颜色
        CustomUIConfig.numberColor = Color.parseColor("#8A8A8A");
        // 修改号码字体大小
        CustomUIConfig.numberSize = 18;
        // 不显示slogan
        CustomUIConfig.sloganHidden = true;
        // 修改登录按钮图片
        CustomUIConfig.loginBtnImgID = context.getResources()
                .getIdentifier("shape_round_23dp_bg_red_bt", "drawable", context.getPackageName());
        CustomUIConfig.loginBtnWidth = 300;   // 登录按钮宽度
        CustomUIConfig.loginBtnHeight = 46;  // 登录按钮高度
        CustomUIConfig.loginBtnTextSize = 14; // 登录按钮字体大小
        CustomUIConfig.loginBtnTextColor = Color.parseColor("#FFFFFF"); // 登录按钮字体颜色
        CustomUIConfig.loginBtnTextBold = false; // 登录按钮文字是否为粗体
        CustomUIConfig.loginBtnText = "本机号码一键登录"; // 修改登录按钮文字

        // 修改协议文字大小
        CustomUIConfig.clauseTextSize = 12;
        // 修改协议前缀文字
        CustomUIConfig.agreeServiceItems = "请您同意服务条款";

        CustomUIConfig.clauseCheckHidden = false;

        // A later assignment of false in this method overrides this value, so the clause box
        // starts unchecked.
        CustomUIConfig.clauseCheckState = true; // 协议默认勾选

        CustomUIConfig.clauseCheckRSpace = 2;
        CustomUIConfig.clauseOffsetBY = 50;
        // This assignment comes after the value 1 set near the top of the method, so 0 is the
        // status bar style left in the config.
        CustomUIConfig.statusBarStyle = 0;
        CustomUIConfig.sloganFontBold = true; // 标语加粗
        CustomUIConfig.logoOffsetY = 100; // logo的纵向位置
        // Derived from the logo position: logoOffsetY 100 plus logoHeight 80 plus a 36 gap gives
        // 216. Changing either logo value without updating this sum lets the number overlap the
        // logo.
        CustomUIConfig.numberOffsetY = 100 + 80 + 36;  // 号码的纵向位置
        CustomUIConfig.sloganOffsetY = 270; //标语的纵向位置
        CustomUIConfig.loginBtnOffsetY = 300; // 登录按钮的纵向位置
        CustomUIConfig.switchAccOffsetY = 370; // 其它登录方式的纵向位置

        CustomUIConfig.customeWidgetOffsetY = 410;  // 自定义控件的纵向位置

        // The keys go into the {*} slots of clauseString in the order they are put. LinkedHashMap
        // keeps insertion order, so that order holds. Here three fixed entries plus one carrier
        // entry fill the four slots: privacy, user, service, then carrier.
        CustomUIConfig.clauseArray = new LinkedHashMap<>();
        // 其它登录方式文字
        CustomUIConfig.switchAccText = "其他登录方式";
        CustomUIConfig.switchAccTextBold = false;
        CustomUIConfig.switchAccHidden = true;
        // 其它登录方式文字颜色
        CustomUIConfig.switchAccTextColor = 0xffffff00;
        // 品牌名称
        CustomUIConfig.branchName = "可乐go";
        CustomUIConfig.clauseCheckedImgID = context
                .getResources().getIdentifier("clause_checked_3", "drawable", context.getPackageName());
        // 协议取消选中的图片
        CustomUIConfig.clauseUncheckedImgID = context
                .getResources().getIdentifier("clause_unchecked_3", "drawable", context.getPackageName());

        // 协议文字，{*}处依次填入协议名称
        CustomUIConfig.clauseString = "我已阅读并同意以下协议{*}、{*}、{*}、{*}";
        CustomUIConfig.clauseCheckBoxGravity = CustomUIConfig.GravityType.TOP;
        // 协议默认不选中
        CustomUIConfig.clauseCheckState = false;

        // 协议名称及对应内容
        CustomUIConfig.clauseArray.put("《可乐Go隐私政策》","可乐Go隐私政策");
        CustomUIConfig.clauseArray.put("《可乐Go用户协议》","可乐Go用户协议");
        CustomUIConfig.clauseArray.put("《耶云服务协议》","耶云服务协议");
        // Turns the SIM's operator code into a string. Only telecom, unicom and mobile get a
        // carrier-specific clause. Any other result falls to the generic clause, including null,
        // because the literal sits on the left of equals.
        String operatorType = OperatorType
                .getString(NetworkInfo.getOperatorType(context));
        if ("telecom".equals(operatorType)) {
            CustomUIConfig.clauseArray.put("中国电信认证服务协议",
                    "https://e.189.cn/sdk/agreement/detail.do?hidetop=true");
        } else if ("unicom".equals(operatorType)) {
            CustomUIConfig.clauseArray.put("中国联通认证服务协议",
                    "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true");
        } else if ("mobile".equals(operatorType)) {
            CustomUIConfig.clauseArray.put("中国移动认证服务协议",
                    "https://wap.cmpassport.com/resources/html/contract.html");
        } else {
            CustomUIConfig.clauseArray.put("运营商认证服务协议",
                    "https://wap.cmpassport.com/resources/html/contract.html");
        }

        // 协议文字颜色设置
        CustomUIConfig.clauseBaseColor = Color.parseColor("#9B9B9B"); // 基础文字颜色
        CustomUIConfig.clauseColor = Color.parseColor("#DF031D"); // 可点击的 协议文字颜色
        CustomUIConfig.clauseUnderLine = true; // 可点击的 协议下划线是否显示
        CustomUIConfig.clauseTextBold = false;
        CustomUIConfig.clauseLeftAlign = true; // 协议是否靠左对齐

        // 可点击协议的点击事件
        CustomUIConfig.clauseClickedCallback = new ClauseClickedCallback() {
            @Override
            public void handler(String name, String url) {
                // 按协议名称打开对应页面
                Log.i("clauseClickedCallback", name + "    " + url);
                // Dispatches on the clause name exactly as it is stored in clauseArray, brackets
                // included. Renaming a key above without renaming its case sends the tap to
                // default. A null name would throw, as any switch on a String does.
                switch (name) {
                    case "中国联通认证服务协议":
                        // The carrier cases ignore the url argument. They open CommonWebActivity
                        // with their own hard-coded title and page address in the title_name and
                        // webview_url extras.
                        Intent  intent1 = new Intent(context, CommonWebActivity.class);
                        intent1.putExtra("title_name", "中国联通认证服务协议");
                        intent1.putExtra("webview_url", "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true");
                        context.startActivity(intent1);
                        break;
                    case "中国电信认证服务协议":
                        Intent  intent2 = new Intent(context, CommonWebActivity.class);
                        intent2.putExtra("title_name", "中国电信认证服务协议");
                        intent2.putExtra("webview_url", "https://e.189.cn/sdk/agreement/detail.do?hidetop=true");
                        context.startActivity(intent2);
                        break;
                    case "中国移动认证服务协议":
                        Intent  intent3 = new Intent(context, CommonWebActivity.class);
                        intent3.putExtra("title_name", "中国移动认证服务协议");
                        intent3.putExtra("webview_url", "https://wap.cmpassport.com/resources/html/contract.html");
                        context.startActivity(intent3);
                        break;
                    case "运营商认证服务协议":
                        Intent  intent4 = new Intent(context, CommonWebActivity.class);
                        intent4.putExtra("title_name", "运营商认证服务协议");
                        intent4.putExtra("webview_url", "https://wap.cmpassport.com/resources/html/contract.html");
                        context.startActivity(intent4);
                        break;
                    case "《可乐Go用户协议》":
                        // 用户协议
                        Intent intentuser = new Intent(context,PDFDatabaseActivity.class);
                        intentuser.putExtra("pdf_filepath","asset_file");
                        intentuser.putExtra("PDFDatabaseActivityTitle","用户协议");
                        intentuser.putExtra("asset_file_path","kele_user_agreement.pdf");
                        // Casts context to Activity, so configPortraitFullscreen must receive an
                        // Activity for the three PDF cases. Any other Context raises
                        // ClassCastException when one of those clauses is tapped.
                        UiUtils.startActivity((Activity) context, intentuser);
                        break;
                    case "《可乐Go隐私政策》":
                        // 隐私协议
                        Intent intentprivate = new Intent(context,PDFDatabaseActivity.class);
                        intentprivate.putExtra("PDFDatabaseActivityTitle","隐私协议");
                        intentprivate.putExtra("filepath","https://storage.example/documents/privacy.pdf");
                        UiUtils.startActivity((Activity) context, intentprivate);
                        break;
                    case "《耶云服务协议》":
                        // 耶云服务协议
                        Intent  intentyeyun = new Intent(context,PDFDatabaseActivity.class);
                        intentyeyun.putExtra("pdf_filepath","asset_file");
                        intentyeyun.putExtra("PDFDatabaseActivityTitle","耶云服务协议");
                        intentyeyun.putExtra("asset_file_path","yeyun.pdf");
                        UiUtils.startActivity((Activity) context, intentyeyun);
                        break;
                    // Names not listed here, such as a key added to clauseArray without a matching
                    // case, are only logged and open nothing.
                    default:
                        break;
                }
            }
        };

        CustomUIConfig.showTipInfo = false; // 是否显示提示信息
        CustomUIConfig.progressTip = "加载中..."; // 加载中提示

        // Overrides the 410 assigned earlier, so 400 is the offset left in the config. That is 30
        // below switchAccOffsetY 370, whose text is hidden by switchAccHidden.
        CustomUIConfig.customeWidgetOffsetY = 400; // 自定义控件的纵向位置

        // 放置其它登录方式等自定义view
        CustomUIConfig.customeWidgetCallback = new CustomViewCallback() {
            @Override
            public View handler(Context context) {
                // The SDK passes its own Context here, which shadows the outer one. This anonymous
                // class holds the enclosing ConfigUI so it can reach createOtherLoginWayCustomView
                // and the listener. That is why configPortraitFullscreen needs an instance while
                // the other three layouts are static.
                return createOtherLoginWayCustomView(context, R.layout.xuan_wu_view_other_way_login);
            }
        };

        // 登录次数
        CustomUIConfig.loginCountLimit = 100;
        // 设置状态栏（电量、信号）透明
        CustomUIConfig.statusBarTranslucent = true;
        // 是否隐藏status bar
        CustomUIConfig.statusBarHidden = true;
        // 是否隐藏底部的系统导航栏
        CustomUIConfig.systemNavBarHidden = false;
        CustomUIConfig.systemNavBarTranslucent = true; // 底部的系统导航栏是否透明
    }

    // 其它登录方式的自定义控件
    View createOtherLoginWayCustomView(Context context, int layoutResID) {
        // Inflating with a null root means the layout's root layout_* attributes are not applied
        // to the returned view.
        View mobileView = View.inflate(context, layoutResID, null);
        // The layout must contain tv_other_way_login. If it does not, findViewById returns null
        // and this line throws while the view is being built.
        mobileView.findViewById(R.id.tv_other_way_login).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // Reads the field at tap time, so a listener set after the view was
                            // built is still used. If no listener was set, this throws
                            // NullPointerException.
                            listener.onCLick();
                    }
                });
        return mobileView;
    }

    // 设置回调
    public void setOnCommonLoginClickListener(CommonLoginCLickListener listener){
        // Replaces any previous listener, so only the latest one receives the tap.
        this.listener = listener;
    }

    //横屏全屏
    static void configLandscapeFullscreen(final Context context) {
        CustomUIConfig.reset();
        CustomUIConfig.isLandspace = true;
        CustomUIConfig.isPopupStyle = false;
        CustomUIConfig.navHidden = true;
        CustomUIConfig.navReturnImgID = context.getResources()
                .getIdentifier("close_white", "drawable", context.getPackageName());
        CustomUIConfig.navReturnImgAlignParentLeft = true;
        CustomUIConfig.backgroundImgID = context
                .getResources().getIdentifier("landscape_fullscreen_background_2",
                        "drawable", context.getPackageName());
        CustomUIConfig.logoWidth = 60;
        CustomUIConfig.logoHeight = 60;
        CustomUIConfig.numberBold = true;
        CustomUIConfig.numberColor = Color.parseColor("#8A8A8A");
        // 登录按钮文字样式
        CustomUIConfig.loginBtnTextColor = Color.parseColor("#FFFFFF");
        CustomUIConfig.loginBtnTextBold = false;
        CustomUIConfig.loginBtnTextSize = 14;
        // 中间logo
        CustomUIConfig.logoImgID = context.getResources()
                .getIdentifier("logo_icon", "drawable",
                        context.getPackageName());

        // 中间按钮的背景
        CustomUIConfig.loginBtnImgID = context
                .getResources().getIdentifier("icon_log_button2", "drawable",
                        context.getPackageName());
        CustomUIConfig.loginBtnWidth = 250;

        CustomUIConfig.logoOffsetY = 80;
        CustomUIConfig.sloganHidden = true;

        // numberOffsetY is 30 here, far below the 216 used in portrait fullscreen. It is also
        // copied into customeWidgetOffsetY at the end of this method.
        CustomUIConfig.numberOffsetY = 30;
        CustomUIConfig.loginBtnOffsetY = 10;


        CustomUIConfig.loginCountLimit = 30; // 登录次数
        CustomUIConfig.showTipInfo = true;
        CustomUIConfig.switchAccHidden = true;

        CustomUIConfig.clauseArray = new LinkedHashMap<>();
        // Three slots match the three entries put below: the carrier clause first, then the user
        // and privacy entries, in that order.
        CustomUIConfig.clauseString = "登录注册代表同意{*}、{*}&{*}";
        CustomUIConfig.clauseColor = Color.parseColor("#FFFFFF");
        CustomUIConfig.clauseBaseColor = Color.parseColor("#FFFFFF");
        CustomUIConfig.clauseCheckRSpace = 0;
        CustomUIConfig.clauseOffsetBY = 50;

        // Same carrier selection as in portrait fullscreen, but here it runs before the fixed
        // entries, so the carrier clause takes the first slot.
        String operatorType = OperatorType
                .getString(NetworkInfo.getOperatorType(context));
        if ("telecom".equals(operatorType)) {
            CustomUIConfig.clauseArray.put("中国电信认证服务协议",
                    "https://e.189.cn/sdk/agreement/detail.do?hidetop=true");
        } else if ("unicom".equals(operatorType)) {
            CustomUIConfig.clauseArray.put("中国联通认证服务协议",
                    "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true");
        } else if ("mobile".equals(operatorType)) {
            CustomUIConfig.clauseArray.put("中国移动认证服务协议",
                    "https://wap.cmpassport.com/resources/html/contract.html");
        } else {
            CustomUIConfig.clauseArray.put("运营商认证服务协议",
                    "https://wap.cmpassport.com/resources/html/contract.html");
        }
        CustomUIConfig.clauseArray.put("用户协议", "https://www.baidu.com");
        CustomUIConfig.clauseArray.put("隐私协议", "https://www.baidu.com");

        CustomUIConfig.clauseCheckedImgID = context
                .getResources().getIdentifier("clause_checked_3", "drawable", context.getPackageName());// 协议选中的图片
        CustomUIConfig.clauseUncheckedImgID = context
                .getResources().getIdentifier("clause_unchecked_3", "drawable", context.getPackageName());

        CustomUIConfig.customeWidgetOffsetX = 50;
        // Copies numberOffsetY at this point, so it must stay after the assignment of 30 above.
        // Moving it earlier would copy the value from before that assignment.
        CustomUIConfig.customeWidgetOffsetY = CustomUIConfig.numberOffsetY;
    }

    //竖屏popup
    static void configPortraitDialog(final Context context) {
        CustomUIConfig.reset();

        CustomUIConfig.isLandspace = false;
        CustomUIConfig.isPopupStyle = true;
        CustomUIConfig.popupStyle = 2; //popup弹出的风格
        CustomUIConfig.branchName = "玄武";
        CustomUIConfig.navHidden = false;
        CustomUIConfig.navReturnImgID = context.getResources()
                .getIdentifier("close_error_3", "drawable", context.getPackageName());

        CustomUIConfig.logoImgID = context.getResources()
                .getIdentifier("logo_icon_2", "drawable", context.getPackageName());
        CustomUIConfig.popupViewWidth = 320; // 弹窗宽度
        CustomUIConfig.numberBold = true;
        CustomUIConfig.numberOffsetY = 170;
        CustomUIConfig.sloganHidden = true;
        CustomUIConfig.loginBtnWidth = 280;
        CustomUIConfig.loginBtnHeight = 45;
        CustomUIConfig.loginBtnOffsetY = 220;
        CustomUIConfig.loginBtnTextSize = 20;
        CustomUIConfig.loginBtnImgID = context
                .getResources().getIdentifier("icon_log_button3", "drawable", context.getPackageName());

        CustomUIConfig.showTipInfo = true;

        CustomUIConfig.clauseOffsetBY = 20;
        // A fresh map is built so that entries put by an earlier layout are not kept. Three slots
        // in clauseString match the carrier, user and privacy entries put below.
        CustomUIConfig.clauseArray = new LinkedHashMap<>();
        CustomUIConfig.clauseString = "登录注册代表同意{*}、{*}&{*}";

        String operatorType = OperatorType
                .getString(NetworkInfo.getOperatorType(context));
        if ("telecom".equals(operatorType)) {
            CustomUIConfig.clauseArray.put("中国电信认证服务协议",
                    "https://e.189.cn/sdk/agreement/detail.do?hidetop=true");
        } else if ("unicom".equals(operatorType)) {
            CustomUIConfig.clauseArray.put("中国联通认证服务协议",
                    "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true");
        } else if ("mobile".equals(operatorType)) {
            CustomUIConfig.clauseArray.put("中国移动认证服务协议",
                    "https://wap.cmpassport.com/resources/html/contract.html");
        } else {
            CustomUIConfig.clauseArray.put("运营商认证服务协议",
                    "https://wap.cmpassport.com/resources/html/contract.html");
        }
        CustomUIConfig.clauseArray.put("用户协议", "https://www.baidu.com");
        CustomUIConfig.clauseArray.put("隐私协议", "https://www.baidu.com");
        // Repeats the value 20 already assigned above, so removing either assignment leaves the
        // offset unchanged.
        CustomUIConfig.clauseOffsetBY = 20;
        CustomUIConfig.clauseCheckRSpace = 5;
        CustomUIConfig.switchAccHidden = true;

        CustomUIConfig.clauseCheckedImgID = context
                .getResources().getIdentifier("clause_checked_3", "drawable", context.getPackageName());// 协议选中的图片
        CustomUIConfig.clauseUncheckedImgID = context
                .getResources().getIdentifier("clause_unchecked_3", "drawable", context.getPackageName());
        // The base and clickable colors are the same, so clause names are not set apart from the
        // surrounding text by color.
        CustomUIConfig.clauseBaseColor = Color.parseColor("#000000");
        CustomUIConfig.clauseColor = Color.parseColor("#000000");
        CustomUIConfig.clauseCheckBoxGravity = CustomUIConfig.GravityType.TOP;
        CustomUIConfig.clauseTextBold = false;
    }

    //横屏popup
    static void configLandscapeDialog(final Context context) {
        CustomUIConfig.reset();

        CustomUIConfig.isLandspace = true;
        CustomUIConfig.isPopupStyle = true;
        CustomUIConfig.popupStyle = 2; //popup弹出的风格

        CustomUIConfig.logoImgID = context.getResources()
                .getIdentifier("logo_icon_2", "drawable", context.getPackageName());

        CustomUIConfig.sloganText = "中国移动提供认证服务";
        CustomUIConfig.sloganHidden = true;

        CustomUIConfig.switchAccHidden = true;
        CustomUIConfig.navHidden = true;
        CustomUIConfig.navReturnImgID = context.getResources()
                .getIdentifier("close_error_2", "drawable", context.getPackageName());
        CustomUIConfig.numberBold = true;
        CustomUIConfig.numberOffsetY = 50;
        CustomUIConfig.loginBtnOffsetY = 10;
        CustomUIConfig.loginBtnTextSize = 20;
        CustomUIConfig.loginBtnImgID = context.getResources()
                .getIdentifier("icon_log_button3", "drawable", context.getPackageName());
        CustomUIConfig.loginBtnHeight = 45;
        CustomUIConfig.branchName = "玄武";
        CustomUIConfig.clauseCheckRSpace = 5;
        CustomUIConfig.clauseArray = new LinkedHashMap<>();
        // This string has four slots, one more than the portrait popup, for the extra
        // service-agreement entry put last below. Clause order is carrier, user, privacy, service.
        CustomUIConfig.clauseString = "登录注册代表同意{*}、{*}、{*}&{*}";

        String operatorType = OperatorType
                .getString(NetworkInfo.getOperatorType(context));
        if ("telecom".equals(operatorType)) {
            CustomUIConfig.clauseArray.put("中国电信认证服务协议",
                    "https://e.189.cn/sdk/agreement/detail.do?hidetop=true");
        } else if ("unicom".equals(operatorType)) {
            CustomUIConfig.clauseArray.put("中国联通认证服务协议",
                    "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true");
        } else if ("mobile".equals(operatorType)) {
            CustomUIConfig.clauseArray.put("中国移动认证服务协议",
                    "https://wap.cmpassport.com/resources/html/contract.html");
        } else {
            CustomUIConfig.clauseArray.put("运营商认证服务协议",
                    "https://wap.cmpassport.com/resources/html/contract.html");
        }
        CustomUIConfig.clauseArray.put("用户协议", "https://www.baidu.com");
        CustomUIConfig.clauseArray.put("隐私协议", "https://www.baidu.com");
        CustomUIConfig.clauseArray.put("耶云服务协议", "https://www.baidu.com");
        CustomUIConfig.showTipInfo = true;
        // Set together with showTipInfo true just above, so this text is what the config offers as
        // the tip.
        CustomUIConfig.tipInfo = "网络不通";

        CustomUIConfig.clauseCheckedImgID = context
                .getResources().getIdentifier("clause_checked_3", "drawable", context.getPackageName());// 协议选中的图片
        CustomUIConfig.clauseUncheckedImgID = context
                .getResources().getIdentifier("clause_unchecked_3", "drawable", context.getPackageName());
        CustomUIConfig.clauseBaseColor = Color.parseColor("#000000");
        CustomUIConfig.clauseColor = Color.parseColor("#000000");
        CustomUIConfig.clauseCheckBoxGravity = CustomUIConfig.GravityType.TOP;
        CustomUIConfig.clauseTextBold = false;

        // Bottom offset of 60 for the clause area, compared with 20 in the portrait popup and 50
        // in both fullscreen layouts.
        CustomUIConfig.clauseOffsetBY = 60;
        CustomUIConfig.customeWidgetOffsetX = 20;
    }

    /**
     * Callback for the other-login tap. It takes no arguments, so the receiver learns only that
     * the tap happened, not which view fired it.
     */
    public interface CommonLoginCLickListener {
        void onCLick();
    }
}
