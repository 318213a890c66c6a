/*
 * Caches a three-level menu permission tree parsed from a JSON string kept in preferences, and
 * answers key lookups at each level of it. initData must run first to fill the shared static
 * menuData; until then, or when nothing is stored, every getter returns an empty list or an empty
 * role id. The lookups walk the tree by comparing keys with TextUtils.equals, which treats two
 * nulls as equal.
 */
package com.veltanex.leyou_shop.feas.bizUtil;

import android.app.Activity;
import android.text.TextUtils;

import com.veltanex.leyou_shop.feas.network.response.ThreeLevelMenuData;
import com.veltanex.leyou_shop.feas.util.JsonUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:权限工具类
 */
public class UserMenuPermissionUtil {

    /**
     * Shared by every getter below; null means no menu data has been stored, and it stays stale
     * until initData runs again.
     */
    public static ThreeLevelMenuData menuData;

    /**
     * 初始化数据
     */
    public static void initData(Activity activity) {
        // The empty default makes a missing setting take the null branch rather than reaching the
        // JSON parse.
        String strMenuData = PreferenceSettings.getSettingString(activity, PreferenceSettings.SettingsField.USER_MENU_PERIMISSION, "");
        if (TextUtils.isEmpty(strMenuData)) {
            menuData = null;
        } else {
            menuData = JsonUtil.fromJson(strMenuData, ThreeLevelMenuData.class);
        }
    }

    /**
     * 显示该用户的角色id
     */
    public static String getAuthRoleId() {
        if (menuData != null && menuData.data != null) {
            return menuData.data.authRoleId;
        } else {
            return "";
        }
    }

    /**
     * 功能:得到第一级字符串集合
     */
    public static List<String> getFirstClassStrList() {
        List<String> mAuthCodes = new ArrayList<>();

        // Each guard step prevents a NullPointerException on a partly filled tree; any failed step
        // yields the empty list.
        if (menuData != null && menuData.data != null && menuData.data.menus != null && menuData.data.menus.size() > 0) {
            for (int i = 0; i < menuData.data.menus.size(); i++) {
                mAuthCodes.add(menuData.data.menus.get(i).key);
            }
        }
        return mAuthCodes;
    }

    /**
     * 功能:传入自定义第一级的Key得到第二级字符串集合
     */
    public static List<String> getSecondClassStrListUnderCustomKey(String firstKey) {
        List<String> mAuthCodes = new ArrayList<>();

        if (menuData != null && menuData.data != null && menuData.data.menus != null && menuData.data.menus.size() > 0) {
            for (int i = 0; i < menuData.data.menus.size(); i++) {
                // Every first-level entry whose key matches contributes its children, so
                // duplicates are concatenated: two menus keyed "A" with subMenus [x] and [y, z]
                // give [x, y, z].
                if (TextUtils.equals(menuData.data.menus.get(i).key, firstKey)) {
                    if (menuData.data.menus.get(i).subMenus != null && menuData.data.menus.get(i).subMenus.size() > 0) {
                        for (int j = 0; j < menuData.data.menus.get(i).subMenus.size(); j++) {
                            mAuthCodes.add(menuData.data.menus.get(i).subMenus.get(j).key);
                        }
                    }
                }
            }
        }
        return mAuthCodes;
    }

    /**
     * 功能:得到第三级字符串集合，传入自定义一级的key，传入自定义二级的key
     */
    public static List<String> getThirdClassStrListUnderCustomKeys(String firstKey, String secondKey) {
        List<String> mAuthCodes = new ArrayList<>();

        if (menuData != null && menuData.data != null && menuData.data.menus != null && menuData.data.menus.size() > 0) {
            for (int i = 0; i < menuData.data.menus.size(); i++) {
                if (TextUtils.equals(menuData.data.menus.get(i).key, firstKey)) {
                    if (menuData.data.menus.get(i).subMenus != null && menuData.data.menus.get(i).subMenus.size() > 0) {
                        for (int j = 0; j < menuData.data.menus.get(i).subMenus.size(); j++) {
                            // Both keys must match at their own levels; duplicate matches at
                            // either level are merged in tree order, as in the second-level
                            // lookup.
                            if (TextUtils.equals(menuData.data.menus.get(i).subMenus.get(j).key, secondKey)) {
                                if (menuData.data.menus.get(i).subMenus.get(j).subMenus != null && menuData.data.menus.get(i).subMenus.get(j).subMenus.size() > 0) {
                                    for (int k = 0; k < menuData.data.menus.get(i).subMenus.get(j).subMenus.size(); k++) {
                                        mAuthCodes.add(menuData.data.menus.get(i).subMenus.get(j).subMenus.get(k).key);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return mAuthCodes;
    }
}
