/*
 * Wraps three network calls for any BaseHttpActivity: two sign-status updates and a bank-list
 * query. Each reads a stored user id and adds a type where one is given. Each sends the request
 * through the shared Retrofit client, turns the activity's progress indicator off when the reply
 * arrives and reports to a callback supplied by the caller. None of the calls turns progress on.
 * For a non-zero code, the two status updates show the server message and call neither callback
 * method, while the bank list passes the message to onFail without showing it. On any transport or
 * API failure, each call shows the message and then calls onFail.
 */
package com.veltanex.leyou_shop.feas.wallet.upgrade.personal_acc_open;

import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.BankListNewRespEntity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.UpdateWalletLingGongContractRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通联相关的一些通用逻辑
 */
public class TongLianBizHelper {

    //更新-灵工合同签约状态
    public static void updateLongGongContractSignStatus(final BaseHttpActivity activity,String type,final UpdateLingGongContractSignStatusCallback callback){
        // bizUserId comes from TONG_LIAN_BIZ_USER_ID, or an empty string when unset. type is
        // forwarded unchanged.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("bizUserId",PreferenceSettings.getSettingString(activity, PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
        paramsMap.put("type",type);

        RetrfitUtilConverterClean.
                getRetrfitInstance(activity).
                create(API.ApiUpdateWalletLingGongContract.class).
                getCall(paramsMap).
                enqueue(new MyCleanRetrfitCallback<UpdateWalletLingGongContractRespEntity>(activity) {
                    @Override
                    public void onApiSuccess(UpdateWalletLingGongContractRespEntity response) {
                        activity.setProgressShown(false);
                        if (response.code != 0) {
                            UiUtils.showCrouton(activity, response.message);
                        } else {
                            // Only code 0 reaches the callback, with the status string as
                            // received. A non-zero code shows a message and leaves the callback
                            // uncalled.
                            callback.onSuccess(response.data.status);
                        }
                    }
                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        activity.setProgressShown(false);
                        UiUtils.showCrouton(activity, errorMsg);
                        callback.onFail(errorMsg);
                    }
                });
    }

    //更新-电子协议签约状态
    public static void updateDigitalContractSignStatus(final BaseHttpActivity activity,final UpdateDigitalContractSignStatusCallback callback){
        Map<String, String> paramsMap = new HashMap<>();
        // Keyed by CXT_USER_ID, unlike the other two calls, which use the bizUserId setting. No
        // type is sent.
        paramsMap.put("cxtUserId",PreferenceSettings.getSettingString(activity, PreferenceSettings.SettingsField.CXT_USER_ID, ""));

        RetrfitUtilConverterClean.
                getRetrfitInstance(activity).
                create(API.ApiCxtSignStatusUpdate.class).
                getCall(paramsMap).
                enqueue(new MyCleanRetrfitCallback<BaseEntity>(activity) {
                    @Override
                    public void onApiSuccess(BaseEntity response) {
                        activity.setProgressShown(false);
                        if (response.code != 0) {
                            UiUtils.showCrouton(activity, response.message);
                        } else {
                            // onSuccess carries no data, since the reply is a BaseEntity with only
                            // a code and a message.
                            callback.onSuccess();
                        }
                    }
                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        activity.setProgressShown(false);
                        UiUtils.showCrouton(activity, errorMsg);
                        callback.onFail(errorMsg);
                    }
                });
    }

    //查询银行列表
    public static void getBankListNew(final BaseHttpActivity activity, String type, final GetBankListNewCallback callback){
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("bizUserId",PreferenceSettings.getSettingString(activity, PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
        paramsMap.put("type",type);

        RetrfitUtilConverterClean.
                getRetrfitInstance(activity).
                create(API.ApiBankListNew.class).
                getCall(paramsMap).
                enqueue(new MyCleanRetrfitCallback<BankListNewRespEntity>(activity) {
                    @Override
                    public void onApiSuccess(BankListNewRespEntity response) {
                        activity.setProgressShown(false);
                        if (response.code != 0) {
                            // A non-zero code goes straight to onFail with no toast, so the caller
                            // decides how to show it. This differs from the two status updates.
                            callback.onFail(response.message);
                        } else {
                            // Passes the reply's data list unchanged, whatever it holds.
                            callback.onSuccess(response.data);
                        }
                    }
                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        activity.setProgressShown(false);
                        // Here the message is shown and onFail also receives it.
                        UiUtils.showCrouton(activity, errorMsg);
                        callback.onFail(errorMsg);
                    }
                });
    }





    /**
     * Pass this to updateLongGongContractSignStatus. onSuccess receives the status string from the
     * reply.
     */
    public interface UpdateLingGongContractSignStatusCallback{
        void onSuccess(String status);
        void onFail(String errorMsg);
    }

    /**
     * Pass this to updateDigitalContractSignStatus. onSuccess takes no arguments.
     */
    public interface UpdateDigitalContractSignStatusCallback{
        void onSuccess();
        void onFail(String errorMsg);
    }

    /**
     * Pass this to getBankListNew. onFail receives both server messages for a non-zero code and
     * transport failures.
     */
    public interface GetBankListNewCallback{
        void onSuccess(List<BankListNewRespEntity.DataBean> data);
        void onFail(String errorMsg);
    }
}
