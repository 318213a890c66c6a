// Stand-in for the JiYan one-tap sign-in SDK (com.ixrenix.jiyansdk; the in-tree com/ixrenix
// fragment stays out of the build) (com.ixrenix.jiyansdk.ui.CustomUIConfig), which no registry here
// serves: the look of the one-tap sign-in page, as static settings. The page is never shown here
// (the carrier gateway is not reached), so the settings are only kept; reset() puts them back to
// their defaults.
package com.ixrenix.jiyansdk.ui;

import java.util.LinkedHashMap;

/**
 * Keeps the one-tap sign-in page's look in public static fields, which this stub never applies to
 * a page; LoadingDialog reads only progressTip and uses its own text when that is null. reset()
 * puts every field back to its declared initial value and gives clauseArray a new empty map, so a
 * map reference taken before the call keeps its old entries.
 */
public class CustomUIConfig {

    public enum GravityType {
        TOP, CENTER, BOTTOM
    }

    public static String agreeServiceItems = null;
    public static int backgroundImgID = 0;
    public static String branchName = null;
    public static LinkedHashMap<String, String> clauseArray = new LinkedHashMap<>();
    public static int clauseBaseColor = 0;
    public static GravityType clauseCheckBoxGravity = GravityType.CENTER;
    public static boolean clauseCheckHidden = false;
    public static int clauseCheckRSpace = 0;
    public static boolean clauseCheckState = false;
    public static int clauseCheckedImgID = 0;
    public static ClauseClickedCallback clauseClickedCallback = null;
    public static int clauseColor = 0;
    public static boolean clauseLeftAlign = false;
    public static int clauseOffsetBY = 0;
    public static String clauseString = null;
    public static boolean clauseTextBold = false;
    public static int clauseTextSize = 0;
    public static int clauseUncheckedImgID = 0;
    public static boolean clauseUnderLine = false;
    public static CustomViewCallback customeWidgetCallback = null;
    public static int customeWidgetOffsetX = 0;
    public static int customeWidgetOffsetY = 0;
    public static boolean isLandspace = false;
    public static boolean isPopupStyle = false;
    public static int loginBtnHeight = 0;
    public static int loginBtnImgID = 0;
    public static int loginBtnOffsetY = 0;
    public static String loginBtnText = null;
    public static boolean loginBtnTextBold = false;
    public static int loginBtnTextColor = 0;
    public static int loginBtnTextSize = 0;
    public static int loginBtnWidth = 0;
    public static int loginCountLimit = 0;
    public static int logoHeight = 0;
    public static int logoImgID = 0;
    public static int logoOffsetY = 0;
    public static int logoWidth = 0;
    public static int navColor = 0;
    public static boolean navHidden = false;
    public static boolean navReturnImgAlignParentLeft = false;
    public static int navReturnImgID = 0;
    public static String navText = null;
    public static int navTextColor = 0;
    public static boolean numberBold = false;
    public static int numberColor = 0;
    public static int numberOffsetY = 0;
    public static int numberSize = 0;
    public static int popupStyle = 0;
    public static int popupViewWidth = 0;
    public static String progressTip = null;
    public static boolean showTipInfo = false;
    public static boolean sloganFontBold = false;
    public static boolean sloganHidden = false;
    public static int sloganOffsetY = 0;
    public static String sloganText = null;
    public static int statusBarColor = 0;
    public static boolean statusBarHidden = false;
    public static int statusBarStyle = 0;
    public static boolean statusBarTranslucent = false;
    public static boolean switchAccHidden = false;
    public static int switchAccOffsetY = 0;
    public static String switchAccText = null;
    public static boolean switchAccTextBold = false;
    public static int switchAccTextColor = 0;
    public static boolean systemNavBarHidden = false;
    public static boolean systemNavBarTranslucent = false;
    public static String tipInfo = null;

    public static void reset() {
        agreeServiceItems = null;
        backgroundImgID = 0;
        branchName = null;
        clauseArray = new LinkedHashMap<>();
        clauseBaseColor = 0;
        clauseCheckBoxGravity = GravityType.CENTER;
        clauseCheckHidden = false;
        clauseCheckRSpace = 0;
        clauseCheckState = false;
        clauseCheckedImgID = 0;
        clauseClickedCallback = null;
        clauseColor = 0;
        clauseLeftAlign = false;
        clauseOffsetBY = 0;
        clauseString = null;
        clauseTextBold = false;
        clauseTextSize = 0;
        clauseUncheckedImgID = 0;
        clauseUnderLine = false;
        customeWidgetCallback = null;
        customeWidgetOffsetX = 0;
        customeWidgetOffsetY = 0;
        isLandspace = false;
        isPopupStyle = false;
        loginBtnHeight = 0;
        loginBtnImgID = 0;
        loginBtnOffsetY = 0;
        loginBtnText = null;
        loginBtnTextBold = false;
        loginBtnTextColor = 0;
        loginBtnTextSize = 0;
        loginBtnWidth = 0;
        loginCountLimit = 0;
        logoHeight = 0;
        logoImgID = 0;
        logoOffsetY = 0;
        logoWidth = 0;
        navColor = 0;
        navHidden = false;
        navReturnImgAlignParentLeft = false;
        navReturnImgID = 0;
        navText = null;
        navTextColor = 0;
        numberBold = false;
        numberColor = 0;
        numberOffsetY = 0;
        numberSize = 0;
        popupStyle = 0;
        popupViewWidth = 0;
        progressTip = null;
        showTipInfo = false;
        sloganFontBold = false;
        sloganHidden = false;
        sloganOffsetY = 0;
        sloganText = null;
        statusBarColor = 0;
        statusBarHidden = false;
        statusBarStyle = 0;
        statusBarTranslucent = false;
        switchAccHidden = false;
        switchAccOffsetY = 0;
        switchAccText = null;
        switchAccTextBold = false;
        switchAccTextColor = 0;
        systemNavBarHidden = false;
        systemNavBarTranslucent = false;
        tipInfo = null;
    }
}
