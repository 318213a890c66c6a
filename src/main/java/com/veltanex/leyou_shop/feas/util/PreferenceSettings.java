/*
 * Reads and writes typed app settings through SharedPreferences, using each SettingsField
 * constant's name() as the key. Most methods use one general file, while IMEI and user-agreement
 * values go to two separate files, so remove and clearAllData, which touch only the general file,
 * leave those values in place. Every method swaps a null Context for the application context
 * before use. Every write ends with commit(), which saves to disk synchronously on the calling
 * thread before returning. Integer and string lists are joined with commas into one string under a
 * single key and split back on read.
 */
package com.veltanex.leyou_shop.feas.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltanex.leyou_shop.feas.KeLeGOApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储到xml文件里面
 *
 */

public final class PreferenceSettings {
    /**
     * General store shared by the int, String, long, boolean, list, remove and clearAllData
     * helpers; the same enum key here and in the IMEI or agreement file names two separate
     * entries.
     */
    private static final String PREFERENCE_NAME = "ycy_preference.xml";
    private static final String PREFERENCE_NAME_IMEI = "ycy_preference_imei.xml";//保存IMEI码
    private static final String PREFERENCE_NAME_AGGREEMENT = "ycy_preference_aggrmt.xml";//保存用户协议同意状态

    /**
     * MODE_PRIVATE lets only this app read and write these files.
     */
    private static final int FILE_MODE = Context.MODE_PRIVATE;

    public static final String PREF_ERROR_STR = "pref_error";
    public static final String PREF_ERROR_STR_LIST = null;

    //获取 int 类型 的数据
    public static int getSettingInt(Context cxt, SettingsField settingKey,
                                    int defaultValue) {

        // Falling back to the application context lets code with no Activity at hand still reach
        // the same file; every method below repeats this check.
        if (cxt == null) {
            cxt = KeLeGOApplication.getContext();
        }
        // The key is the constant's name, so USER_ID is stored under "USER_ID". Renaming a
        // constant loses access to values already saved, and reading a key that holds another type
        // throws ClassCastException.
        return cxt.getSharedPreferences(PREFERENCE_NAME, FILE_MODE).getInt(
                settingKey.name(), defaultValue);
    }
    //保存 int 类型 的数据
    public static void setSettingInt(Context cxt, SettingsField settingKey,
                                     int value) {

        if (cxt == null) {
            cxt = KeLeGOApplication.getContext();
        }

        SharedPreferences.Editor editor = cxt.getSharedPreferences(
                PREFERENCE_NAME, FILE_MODE).edit();
        editor.putInt(settingKey.name(), value);
        // commit() blocks until the file is written, so the value is on disk when this returns;
        // called on the main thread, it spends the disk time there.
        editor.commit();
    }
    //获取 String 类型 的数据
    public static String getSettingString(Context cxt, SettingsField settingKey,
                                          String defaultValue) {
        if (cxt == null) {
            cxt = KeLeGOApplication.getContext();
        }

        return cxt.getSharedPreferences(PREFERENCE_NAME, FILE_MODE).getString(
                settingKey.name(), defaultValue);
    }
    //保存 String 类型 的数据
    public static void setSettingString(Context cxt, SettingsField settingKey,
                                        String value) {
        if (cxt == null) {
            cxt = KeLeGOApplication.getContext();
        }

        SharedPreferences.Editor editor = cxt.getSharedPreferences(
                PREFERENCE_NAME, FILE_MODE).edit();
        // SharedPreferences treats a null value as removal of the key, so saving null makes later
        // reads return the caller's default.
        editor.putString(settingKey.name(), value);
        editor.commit();
    }
    //获取 Long 类型 的数据
    public static long getSettingLong(Context cxt, SettingsField settingKey,
                                      long defaultValue) {
        if (cxt == null) {
            cxt = KeLeGOApplication.getContext();
        }

        return cxt.getSharedPreferences(PREFERENCE_NAME, FILE_MODE).getLong(
                settingKey.name(), defaultValue);
    }
    //保存 Long 类型 的数据
    public static void setSettingLong(Context cxt, SettingsField settingKey,
                                      long value) {
        if (cxt == null) {
            cxt = KeLeGOApplication.getContext();
        }

        SharedPreferences.Editor editor = cxt.getSharedPreferences(
                PREFERENCE_NAME, FILE_MODE).edit();
        editor.putLong(settingKey.name(), value);
        editor.commit();
    }
    //获取 boolean 类型的数据
    public static boolean getSettingBoolean(Context cxt, SettingsField settingKey,
                                            boolean defaultValue) {
        if (cxt == null) {
            cxt = KeLeGOApplication.getContext();
        }

        return cxt.getSharedPreferences(PREFERENCE_NAME, FILE_MODE).getBoolean(
                settingKey.name(), defaultValue);
    }
    //保存 boolean 类型的数据
    public static void setSettingBoolean(Context cxt, SettingsField settingKey,
                                         boolean value) {
        if (cxt == null) {
            cxt = KeLeGOApplication.getContext();
        }

        SharedPreferences.Editor editor = cxt.getSharedPreferences(
                PREFERENCE_NAME, FILE_MODE).edit();
        editor.putBoolean(settingKey.name(), value);
        editor.commit();
    }
    //保存集合的int类型数据
    public static void setArrayInt(Context cxt, SettingsField settingKey,
                                   List<Integer> value) {
        if (cxt == null) {
            cxt = KeLeGOApplication.getContext();
        }
        // A null or empty list writes nothing, so the previously saved list stays; use remove to
        // clear it.
        if (value == null || value.size() == 0) {
            return;
        }
        // Each element is followed by a comma, so [3, 15] is stored as "3,15,"; a null element is
        // written as the text "null".
        StringBuilder sb = new StringBuilder();
        for (Integer i : value) {
            sb.append(i);
            sb.append(",");
        }
        SharedPreferences.Editor editor = cxt.getSharedPreferences(
                PREFERENCE_NAME, FILE_MODE).edit();
        editor.putString(settingKey.name(), sb.toString());
        editor.commit();
    }
    //获取集合的int类型数据
    public static List<Integer> getArrayInt(Context cxt, SettingsField settingKey,
                                            String defaultValue) {
        if (cxt == null) {
            cxt = KeLeGOApplication.getContext();
        }
        List<Integer> intArray = new ArrayList<>();
        String values = cxt.getSharedPreferences(PREFERENCE_NAME, FILE_MODE)
                .getString(settingKey.name(), defaultValue);
        // Only a missing key with a null default gives an empty list; a default string, when used,
        // is parsed like a stored value.
        if (values == null) {
            return intArray;
        }
        // split drops trailing empty strings, so "3,15," yields ["3", "15"] and then [3, 15]. An
        // empty string yields one empty token, on which parseInt throws NumberFormatException, as
        // it does on any non-numeric token.
        String[] valueArray = values.split(",");
        for (int i = 0; i < valueArray.length; i++) {
            intArray.add(Integer.parseInt(valueArray[i]));
        }
        return intArray;
    }
    //保存集合的String类型数据
    public static void setArrayString(Context cxt, SettingsField settingKey,
                                      List<String> value) {
        if (cxt == null) {
            cxt = KeLeGOApplication.getContext();
        }
        if (value == null || value.size() == 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Elements are not escaped, so a string that itself contains a comma comes back as several
        // entries.
        for (String startId : value) {
            sb.append(startId);
            sb.append(",");
        }
        SharedPreferences.Editor editor = cxt.getSharedPreferences(
                PREFERENCE_NAME, FILE_MODE).edit();
        editor.putString(settingKey.name(), sb.toString());
        editor.commit();
    }
    //获取集合的String类型数据
    public static List<String> getArrayString(Context cxt, SettingsField settingKey,
                                              String defaultValue) {
        if (cxt == null) {
            cxt = KeLeGOApplication.getContext();
        }
        List<String> stringArray = new ArrayList<>();
        String values = cxt.getSharedPreferences(PREFERENCE_NAME, FILE_MODE)
                .getString(settingKey.name(), defaultValue);
        if (values == null) {
            return stringArray;
        }
        // As with the int list, "a,b," reads back as [a, b]; an empty stored or default string
        // reads back as a one-element list holding an empty string.
        String[] valueArray = values.split(",");
        for (int i = 0; i < valueArray.length; i++) {
            stringArray.add(valueArray[i]);
        }
        return stringArray;
    }
    //清除key
    public static void remove(Context cxt, SettingsField settingKey) {
        if (cxt == null) {
            cxt = KeLeGOApplication.getContext();
        }
        SharedPreferences.Editor editor = cxt.getSharedPreferences(
                PREFERENCE_NAME, FILE_MODE).edit();
        // Removes the key from the general file only.
        editor.remove(settingKey.name());
        editor.commit();
    }
    //清除所有存值
    public static void clearAllData(Context cxt) {
        if (cxt == null) {
            cxt = KeLeGOApplication.getContext();
        }
        SharedPreferences.Editor editor = cxt.getSharedPreferences(
                PREFERENCE_NAME, FILE_MODE).edit();
        // Every key in the general file is dropped in one commit.
        editor.clear();
        editor.commit();

    }


    /*--------IMEI-----------*******************************************************************************/
    //获取记录下的IMEI码
    public static String getSettingStringIMEI(Context cxt, final String defaultValue) {
        if (cxt == null) {
            cxt = KeLeGOApplication.getContext();
        }

        // Reads the IMEI key from the IMEI file, so a value saved with setSettingString and
        // SettingsField.IMEI in the general file is not seen here.
        return cxt.getSharedPreferences(PREFERENCE_NAME_IMEI, FILE_MODE).getString(
                SettingsField.IMEI.name(), defaultValue);
    }

    //保存记录下的IMEI码
    public static void setSettingStringIMEI(final String value) {
        // Takes no Context and always uses the application context.
        Context cxt = KeLeGOApplication.getContext();
        SharedPreferences.Editor editor = cxt.getSharedPreferences(
                PREFERENCE_NAME_IMEI, FILE_MODE).edit();
        editor.putString(SettingsField.IMEI.name(), value);
        editor.commit();
    }
    /*--------IMEI-----------*******************************************************************************/


    /*--------用户协议同意书-----------*******************************************************************************/
    /**
     * 获取用户同意协议的状态
     * 如果没有记录过，返回传入的默认值
     */
    public static boolean getSettingBoolShowAggrmt(Context cxt, final boolean defaultValue) {
        if (cxt == null) {
            cxt = KeLeGOApplication.getContext();
        }
        return cxt.getSharedPreferences(PREFERENCE_NAME_AGGREEMENT, FILE_MODE).getBoolean(
                SettingsField.AGREEMENT_AGGRED.name(), defaultValue);
    }

    /**
     * 记录用户同意协议的状态
     */
    public static void setSettingBoolShowAggrmt(Context cxt, final boolean value) {
        if (cxt == null) {
            cxt = KeLeGOApplication.getContext();
        }
        SharedPreferences.Editor editor = cxt.getSharedPreferences(
                PREFERENCE_NAME_AGGREEMENT, FILE_MODE).edit();
        editor.putBoolean(SettingsField.AGREEMENT_AGGRED.name(), value);
        editor.commit();
    }



    // 配置文件存储字段
    public enum SettingsField {
        /**
         * Only name() serves as a storage key, so constants can be reordered or added without
         * effect on saved data, but renaming one changes its key; names with similar comments,
         * such as STORE_NAME and CUSTOMER_NAME, are distinct keys.
         */
        USER_NAME, // 用户姓名
        COLA_NUM, // 现金账户
        CUS_NAME, // 经销商名称
        STORE_NAME, // 门店名称
        USER_ID, // 用户ID
        FIRST_LOGIN, // 是否第一次登录
        IS_SHOW_NOW,
        IMEI, // 设备IMEI
        PERMISSIONS, // 权限信息
        USER_PSWD, // 用户登录密码
        TOKEN, // 用户标识
        SERVER_IP, // 服务器地址
        HEAD_PIC, // 用户头像
        PHONE, // 手机号码
        ADDRESS, // 配送地址
        FACTORY_PHONE, // 售后电话
        USER_ROLE, // 用户角色
        CUSTOMER_NAME, // 门店名称
        FILE_URL, // 上传文件服务器地址
        ABOUT, // 关于
        BAP_CHA_CODE, // 渠道选择
        USER_HEAD, // 用户头像图片
        INTERGRAL, // 积分金额
        IS_COLA,
        SIGN_URL, // 签名URL
        REBATE_USE_RATIO, // 返利可用比例
        DSD_DELIVERY_NO, //定差量  配送渠道所选
        SERVICE_PHONE,//400电话
        IS_CLERK,//店员/店长
        MINE_TAB_MENUS, // 我的 菜单
        DXM_PAY_MODE,
        SERVER_CODE,//服务器code
        AGREEMENT_AGGRED,//用户协议同意书 - 记录用户是否已经同意过
        TASK_ISAI, //是否为智能订货任务 0 代表否  1 代表是
        ORDER_FINISH_ROLE, //订单完成权限
        IS_NEED_CALC_DIRECT_COUPON_RATIO, //直营是否需要使用返利系统的公式(有直营返利)的开关
        IS_CATER, //是否为餐饮
        ZKT_BASE_URL,
        ZKT_LIST_URL,
        ZKT_DETAIL_URL,
        ZKT_SUBMIT_URL,
        ZKT_UPLOAD_URL,
        ZKT_ZCODE,
        ZZPZ_CODE, //组织凭证号
        NUMBER_SHOPPING_CART, // 购物车数量
        NUMBER_SHOPPING_CART_DSD, // 定配购物车数量
        CURRENT_DATE,//服务器时间
        IS_BIND_CARD,
        YOU_YUN_CACHE,//用户漫柚卡信息
        REG_STATUS,//用户认证信息
        COLA_NAME, // 可乐豆名称
        YOU_YUN_IS_CAN_SIGN_BY_OTHER,//用户代理是否可以签署
        WALLET_PLAT_TYPE,
        ORDER_ID_CACHE,
        ORDER_PAY_TYPE,//订单支付类型
        ORDER_TYPE,//订单类型
        IS_OPEN_REC,//是否打开推荐
        ZB_ID, // 直播id
        ZB_STATUS, // 直播状态
        ZB_TIME, // 直播时间
        ZB_IMAGE,//直播图片
        USER_MENU_PERIMISSION,//用户菜单权限
        TONG_LIAN_BIZ_USER_ID,
        TONG_LIAN_BIND_PHONE,
        TONG_LIAN_IS_BIND_PHONE,
        TONG_LIAN_MEMBER_TYPE,
        TONG_LIAN_OEPN_WAY,
        ZZSALESORG,
        KLH_SIGN_OK_FLAG,
        DEVICE_REASONS,
        LOGIN_ROLE,
        CXT_USER_ID,
        CXT_YST_BIND,
        IS_PRICE,//是否是贴标价方式
        IS_USE_CUSTUM_CAM,//是否需要添加自定义的摄像页面
        SERVICE_PHONE_L3,//售后电话
        LAT,
        LON,
        DEFAULT_HOST,//域名
        isOpenICBC,
        icbcPayNotSmsAmount
    }
}
