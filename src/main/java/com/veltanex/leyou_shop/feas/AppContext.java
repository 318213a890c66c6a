/*
 * Gives app-wide access to stored user and session settings through one shared AppContext
 * instance. init must run with a Context before the getters are useful. Each getter passes
 * mContext to PreferenceSettings.getSettingString along with a SettingsField key and a default.
 * The flag getters turn stored strings into booleans, and the role getters compare stored role
 * strings against UserRole values or the DTC constants declared here. clearSettings wipes the
 * stored data through PreferenceSettings.clearAllData.
 */
package com.veltanex.leyou_shop.feas;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.veltanex.leyou_shop.feas.enumm.UserRole;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;

public class AppContext {
    /**
     * Holds the shared instance. init replaces it, so a reference taken earlier from getInstance
     * keeps the old instance and its Context.
     */
    @SuppressLint("StaticFieldLeak")
    private static AppContext mDemoContext;

    public Context mContext;

    public static AppContext getInstance() {
        // If init has not run yet, this creates an instance whose mContext is null, and every
        // getter then hands that null Context to PreferenceSettings.
        if (mDemoContext == null) {
            mDemoContext = new AppContext();
        }
        return mDemoContext;
    }

    private AppContext() {
    }

    private AppContext(Context context) {
        this.mContext = context;
        mDemoContext = this;
    }

    /**
     * Each call builds a new instance instead of updating the current one; the constructor already
     * stores it in mDemoContext, and this assignment stores the same object again.
     */
    public static void init(Context context) {
        Log.d(AppContext.class.getName(), "##init with " + (context == null ? "null" : context.getPackageName()));
        mDemoContext = new AppContext(context);
    }

    public void clearSettings() {
        PreferenceSettings.clearAllData(mContext);
    }

    public String getUserId() {
        return PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.USER_ID, "");
    }

    public String getToken() {
        return PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.TOKEN, "");
    }

    public String getZZPZCODE() {
        return PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.ZKT_ZCODE, "");
    }

    public String getZZSALESORG() {
        return PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.ZZSALESORG, "");
    }

    private SharedPreferences mPreferences;

    /**
     * 获取用户当前身份
     */
    public String getUserRole() {
        // Falls back to the PLAT role when nothing is stored, which makes getIsDsd and getIsDss
        // return false in that case.
        return PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.USER_ROLE, UserRole.PLAT.toString());
    }

    public String getDSDDeliveryNo() {
        return PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.DSD_DELIVERY_NO, "");
    }

    public boolean getIsCola() {
        String isCola = PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.IS_COLA, "");
        // Only the exact string "1" counts as true; an empty, "0" or any other stored value gives
        // false.
        return "1".equals(isCola);
    }

    public boolean getIsClerk() {
        String isClerk = PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.IS_CLERK, "");
        return "1".equals(isClerk);
    }

    /**
     * 获取支付方式
     */
    public String getPayMode() {
        return PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.DXM_PAY_MODE, "");
    }

    public String getIsAIString() {
        return PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.TASK_ISAI, "");
    }

    public String getOrderFinishRoleString() {
        return PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.ORDER_FINISH_ROLE, "");
    }

    public String getServerCodeString() {
        return PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.SERVER_CODE, "");
    }

    public String getIsCater() {
        return PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.IS_CATER, "");
    }

    /**
     * 获取ZKT列表地址
     */
    public String getZKTListUrl() {
        return PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.ZKT_LIST_URL, "");
    }

    public String getZktDetailUrl() {
        return PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.ZKT_DETAIL_URL, "");
    }

    public String getZktSubmitUr() {
        return PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.ZKT_SUBMIT_URL, "");
    }

    /**
     * 获取购物车数量
     */
    public String getNumberShoppingCart() {
        return PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.NUMBER_SHOPPING_CART, "");
    }

    public String getNumberShoppingCartDsd() {
        return PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.NUMBER_SHOPPING_CART_DSD, "");
    }

    public String getColaNum() {
        return PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.COLA_NUM, "");
    }

    public String getUserName() {
        return PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.USER_NAME, "");
    }

    public boolean getIsDsd() {
        // Compares the stored role, which defaults to PLAT, with the string form of the DSD role.
        return TextUtils.equals(PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.USER_ROLE, UserRole.PLAT.toString()), UserRole.DSD.toString()) ? true : false;
    }

    public boolean getIsDss() {
        return TextUtils.equals(PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.USER_ROLE, UserRole.PLAT.toString()), UserRole.DSS.toString()) ? true : false;
    }

    public String getZzsaleorg() {
        // Reads the same ZZSALESORG key as getZZSALESORG but falls back to "5900" instead of an
        // empty string, so the two differ only when nothing is stored.
        return PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.ZZSALESORG, "5900");
    }


    /**
     * These are the values that the stored LOGIN_ROLE setting is compared against in getIsNewDsd
     * and getIsInsteadDeliverDtc.
     */
    public static String LOGIN_ROLE_DTC_1_ZHI_PEI = "DTC_1";//直配
    public static String LOGIN_ROLE_DTC_2_DAI_PEI = "DTC_2";//代配
    public static String LOGIN_ROLE_DTC_3_JIE_BO = "DTC_3";//结拨
    public static String LOGIN_ROLE_DSS = "DSS";//业务经理

    /**
     * 是否为新的dsd
     */
    public boolean getIsNewDsd() {
        String isPrice = PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.IS_PRICE, "");//0代表旧
        Log.i("IS_PRICE", "IS_PRICE==>" + isPrice);
        String loginRole = PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.LOGIN_ROLE, "");
        Log.i("LOGIN_ROLE", "role==>" + loginRole);

        // A stored IS_PRICE of "0" overrides the role check; any other value, including an empty
        // or missing one, leaves the decision to the role. Example: IS_PRICE "" with LOGIN_ROLE
        // "DTC_2" gives true, while IS_PRICE "0" with the same role gives false.
        if (TextUtils.equals("0", isPrice)) return false;

        // Rereads LOGIN_ROLE for each comparison instead of using loginRole from above. The result
        // is true for DTC_1, DTC_2 or DTC_3 and false for DSS or any other role.
        return TextUtils.equals(PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.LOGIN_ROLE, ""), LOGIN_ROLE_DTC_2_DAI_PEI)//代配
                || TextUtils.equals(PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.LOGIN_ROLE, ""), LOGIN_ROLE_DTC_1_ZHI_PEI)//直配
                || TextUtils.equals(PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.LOGIN_ROLE, ""), LOGIN_ROLE_DTC_3_JIE_BO);//结拨
    }


    /**
     * 是否代配
     */
    public boolean getIsInsteadDeliverDtc() {
        String loginRole = PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.LOGIN_ROLE, "");
        // Only DTC_2 counts here; DTC_1 and DTC_3 return false, even though getIsNewDsd accepts
        // them.
        if (TextUtils.equals(loginRole, LOGIN_ROLE_DTC_2_DAI_PEI)) {
            return true;
        }
        return false;
    }
}
