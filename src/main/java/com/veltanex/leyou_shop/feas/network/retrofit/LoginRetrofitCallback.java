/*
 * Handles the login response in one of three ways: it sends the user to a forced password change,
 * sends the user to a verification-progress screen, or, for an active account, stores the profile,
 * push state and a default menu in settings and then requests the menu permission list. Responses
 * pass through MyRetrfitCallback, so onApiSuccess is reached only for HTTP 200 with business code
 * 0 or 200. The host activity must be a BaseHttpActivity, because every path casts it to toggle
 * the progress indicator. MainActivity opens only after the nested permission request succeeds; if
 * that request fails, the stored login data is wiped again.
 */
package com.veltanex.leyou_shop.feas.network.retrofit;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.KeLeGOApplication;
import com.veltanex.leyou_shop.feas.activity.MainActivity;
import com.veltanex.leyou_shop.feas.activity.account.LoginActivity;
import com.veltanex.leyou_shop.feas.activity.account.PasswordFrogetActivity;
import com.veltanex.leyou_shop.feas.activity.account.VarifyProgressActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.UserMenuPermissionUtil;
import com.veltanex.leyou_shop.feas.buried_point_tracking.EventTrackingReporter;
import com.veltanex.leyou_shop.feas.network.response.LoginEntity;
import com.veltanex.leyou_shop.feas.network.response.ThreeLevelMenuData;
import com.veltanex.leyou_shop.feas.util.ACache;
import com.veltanex.leyou_shop.feas.util.JsonUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * Callback for a login call whose screen may also carry deep-link values, which are passed on once
 * login completes.
 */
public class LoginRetrofitCallback extends MyRetrfitCallback<LoginEntity> {

    /**
     * Host screen, cast to BaseHttpActivity for the progress indicator; its application is cast to
     * KeLeGOApplication to clear tracked screens.
     */
    private Activity activity;
    /**
     * This value and linkType are not read here; they are forwarded unchanged as the
     * APP_LINK_GOODS_ID and APP_LINK_TYPE extras to MainActivity after the permission request
     * succeeds.
     */
    private String linkGU;
    private String linkType;

    public LoginRetrofitCallback(Activity activity, String linkGU, String linkType) {
        super(activity);
        this.activity = activity;
        this.linkGU = linkGU;
        this.linkType = linkType;
    }

/**
 * Picks the next step from isChangePwd and then from userStatus; only the ACTIVE branch stores the
 * session and continues on to requestMenuList.
 */
@Override
public void onApiSuccess(LoginEntity model) {
    ((BaseHttpActivity) activity).setProgressShown(false);
    // When login runs from a screen other than LoginActivity, the previous session is wiped first
    // (settings, cache, push state and alias), so nothing from it is kept.
    if (!(activity  instanceof LoginActivity)) {
        PreferenceSettings.clearAllData(activity);
        ACache.get(activity).clear();
        JPushInterface.stopPush(activity);//负责jpush的isPushStopped=true,不再接收推送通知栏的消息。
        JPushInterface.deleteAlias(activity,0);//删除极光推送的alias
    }

    // An isChangePwd of 0 forces a password change before anything is stored; the user data
    // travels as an extra and this screen closes.
    if (model.data.isChangePwd == 0) {
        Intent intent = new Intent(activity, PasswordFrogetActivity.class);
        intent.putExtra("first_change", "0");
        intent.putExtra("user_info", model.data);
        activity.startActivity(intent);
        activity.finish();

    }else {
        //"CHECKING"-审批中   "REJECT"-已驳回  "ACTIVE"-已激活
        if(model.data.userStatus.equals("CHECKING")){
            // Pending account: posts the FastRegistActivity_FINISH_TAG string on the default
            // EventBus, clears every tracked screen, and opens the progress screen in verifying
            // mode.
            EventBus.getDefault().post("FastRegistActivity_FINISH_TAG");
            ((KeLeGOApplication) activity.getApplication()).clearAllAct();
            Intent intent = new Intent(activity, VarifyProgressActivity.class);
            intent.putExtra("type", "PROGRESS_VARIFYING");
            activity.startActivity(intent);
            activity.finish();
        }else if(model.data.userStatus.equals("REJECT")){
            // 审核不通过，不做处理

        }else if(model.data.userStatus.equals("ACTIVE")){
            // 保存token
            PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.REG_STATUS, model.data.status);
            PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.IS_CATER, model.data.isCater);
            PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.SERVER_CODE, model.data.serverCode);
            PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.SERVER_IP, model.data.serverIP);
            PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.USER_NAME, model.data.userName);
            PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.COLA_NUM, model.data.colaNum);
            PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.TOKEN, model.data.token);
            PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.USER_ID, model.data.userId);
            PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.TASK_ISAI, model.data.isAI);
            PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.PHONE, model.data.phone);
            PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.ZZPZ_CODE, model.data.zzpzcode);
            PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.ZZSALESORG,model.data.zzsalesorg);
            PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.LOGIN_ROLE, model.data.role);
            // Debug builds only: the role string is flashed on screen as a crouton.
            if (UiUtils.isApkInDebug(activity)){
                UiUtils.showCrouton(activity,model.data.role);
            }
            PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.ADDRESS, model.data.address);
            PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.FACTORY_PHONE, model.data.factoryPhone);
            PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.STORE_NAME, model.data.storeName);
            PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.INTERGRAL, model.data.userIntegral);
            PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.IS_COLA, model.data.isCola);
            PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.IS_CLERK, model.data.isClerk);
            // orderFinishAppRole is written only when colaInfo exists; otherwise ORDER_FINISH_ROLE
            // is not touched here.
            if (model.data.colaInfo!=null){
                PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.ORDER_FINISH_ROLE, model.data.colaInfo.orderFinishAppRole);
            }
            PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.ABOUT, model.data.aboutUsUrl);
            //判断 permitList 是否为空
            if (!TextUtils.isEmpty(model.data.permitList)) {
                // permitList is a comma-separated string, so "a,b,c" is stored as the list [a, b,
                // c]; an empty or null value skips the write.
                String[] split = model.data.permitList.split(",");
                PreferenceSettings.setArrayString(activity, PreferenceSettings.SettingsField.PERMISSIONS, Arrays.asList(split));
            }
            PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.USER_ROLE, model.data.userRole);
            PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.IS_PRICE, model.data.isPrice); //login接口isPrice字段
            // Filled only in the no-colaInfo branch below; when colaInfo is present it stays empty
            // and MINE_TAB_MENUS is saved as "[]".
            List<LoginEntity.DataBean.ColaInfoBean.MenuListBean> menuList = new ArrayList<>();
            // Only DSD needs extra work: it stores the delivery number when colaInfo exists. DSS
            // and PLAT need nothing more.
            if (TextUtils.equals(model.data.userRole, "DSD")) {
                //userRole = dsd
                if(model.data.colaInfo != null){
                    PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.DSD_DELIVERY_NO, model.data.colaInfo.zzStoreDeliv); //dsd物流厂
                }
            } else if (TextUtils.equals(model.data.userRole, "DSS") || TextUtils.equals(model.data.userRole, "PLAT")) {
                //userRole = dss || plat
            } else {
                // An unrecognised role is only logged; the login still proceeds.
                Log.i("userRole", "用户角色未知错误！！！");
            }
            if (model.data.colaInfo != null) {
                PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.BAP_CHA_CODE, model.data.colaInfo.bapchaCode); //BAP渠道编码
                PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.USER_HEAD, model.data.colaInfo.headPic);//用户头像
                PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.FILE_URL, model.data.colaInfo.fileUrl);//文件地址
                PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.COLA_NAME, model.data.colaInfo.name);//用户姓名
                // Scans menuList for the first entry keyed 我的设备 and stores its value as
                // DEVICE_REASONS; the break means later duplicates are ignored.
                if (model.data.colaInfo.menuList != null) {
                    for (int i = 0; i < model.data.colaInfo.menuList.size(); i++) {
                        if (TextUtils.equals(model.data.colaInfo.menuList.get(i).key, "我的设备")) {
                            PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.DEVICE_REASONS, model.data.colaInfo.menuList.get(i).value);
                            break;
                        }
                    }
                }
            } else {  // 没有colaInfo时使用默认的“我的”页菜单
                // Default menu built in fixed id order from 0 to 10, with 7 unused; entries 1, 3
                // and 8 depend on AppContext's clerk and cola flags. For example, a non-clerk cola
                // user gets 10 entries and a clerk who is not cola gets 7. Only 签到 (type H5,
                // sign-in URL) and 联系客服 (type T, service phone) carry a target.
                menuList.add(new LoginEntity.DataBean.ColaInfoBean.MenuListBean(0, "H5", model.data.signInUrl, "签到"));
                if (!AppContext.getInstance().getIsClerk()) {
                    menuList.add(new LoginEntity.DataBean.ColaInfoBean.MenuListBean(1, "", "", "我的员工"));

                }
                menuList.add(new LoginEntity.DataBean.ColaInfoBean.MenuListBean(2, "", "", "消息通知"));
                if (AppContext.getInstance().getIsCola()) {
                    menuList.add(new LoginEntity.DataBean.ColaInfoBean.MenuListBean(3, "", "", "我的设备"));
                }
                menuList.add(new LoginEntity.DataBean.ColaInfoBean.MenuListBean(4, "", "", "我的协议"));
                menuList.add(new LoginEntity.DataBean.ColaInfoBean.MenuListBean(5, "", "", "优惠券"));
                menuList.add(new LoginEntity.DataBean.ColaInfoBean.MenuListBean(6, "", "", "去赚钱"));

                if (AppContext.getInstance().getIsCola()) {
                    menuList.add(new LoginEntity.DataBean.ColaInfoBean.MenuListBean(8, "", "", "兑换记录"));
                }
                menuList.add(new LoginEntity.DataBean.ColaInfoBean.MenuListBean(9, "", "", "意见反馈"));
                menuList.add(new LoginEntity.DataBean.ColaInfoBean.MenuListBean(10, "T", model.data.servicePhone, "联系客服"));
            }
            PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.SERVICE_PHONE, model.data.servicePhone);
            PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.SIGN_URL, model.data.signInUrl); //签到
            String json = new Gson().toJson(menuList);
            PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.MINE_TAB_MENUS, json);
            // Re-enables push, undoing any earlier stopPush.
            JPushInterface.resumePush(activity);//resumePush：会恢复之前设置的isPushStopped=false。
            // The ACTIVE path does not navigate by itself; MainActivity opens only from this
            // request's success callback.
            requestMenuList();

            //发送埋点打点事件
            EventTrackingReporter.getInstance(activity).report(activity
                    , new EventTrackingReporter.Builder()
                            .setType("1")    //1:账号登录
                            .build()
            );
        }else{
            // Any userStatus other than the three known values only shows an error message.
            UiUtils.showCrouton(activity,"用户角色数据错误");
        }
    }
}


    //请求用户权限列表接口
    private void requestMenuList() {
        ((BaseHttpActivity) activity).setProgressShown(true);
        // Both parameters come from AppContext, not from the login model.
        Map<String, String> params = new HashMap<>();
        params.put("userName", AppContext.getInstance().getColaNum());
        params.put("appCode", AppContext.getInstance().getUserRole());
        Call<ThreeLevelMenuData> request = RetrfitUtil.getRetrfitInstance(activity).create(API.ApiUserMenuPermission.class).getCall(params);
        // Uses MyRetrfitCallback, so the permission response gets the same HTTP and business-code
        // checks as the login.
        request.enqueue(new MyRetrfitCallback<ThreeLevelMenuData>(activity) {
            @Override
            public void onApiSuccess(ThreeLevelMenuData entity) {
                ((BaseHttpActivity)activity).setProgressShown(false);
                // The whole response is stored as JSON before UserMenuPermissionUtil.initData
                // runs.
                PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.USER_MENU_PERIMISSION,
                        JsonUtil.toJson(entity));


                UserMenuPermissionUtil.initData(activity);
                ((KeLeGOApplication) activity.getApplication()).clearAllAct();
                // Tracked screens are cleared first; then MainActivity starts with the deep-link
                // extras, which may be null.
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("APP_LINK_GOODS_ID", linkGU);
                intent.putExtra("APP_LINK_TYPE", linkType);
                activity.startActivity(intent);
            }

            // A failed permission request rolls the login back: settings and cache are cleared and
            // push is stopped again, so no session remains.
            @Override
            public void onApiOrHttpFailure(String msg) {
                ((BaseHttpActivity) activity).setProgressShown(false);
                UiUtils.showCrouton(activity, msg);
                PreferenceSettings.clearAllData(activity);
                ACache.get(activity).clear();
                JPushInterface.stopPush(activity);//负责jpush的isPushStopped=true,不再接收推送通知栏的消息。
                JPushInterface.deleteAlias(activity,0);//删除极光推送的alias
            }
        });
    }

    /**
     * A failed login only hides the progress indicator and shows the message; nothing is cleared
     * or stored.
     */
    @Override
    public void onApiOrHttpFailure(String msg) {
        ((BaseHttpActivity) activity).setProgressShown(false);
        UiUtils.showCrouton(activity, msg);
    }

}
