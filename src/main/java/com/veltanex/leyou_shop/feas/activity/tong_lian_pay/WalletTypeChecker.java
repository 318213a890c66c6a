/*
 * Asks the server, asynchronously, for the current user's wallet pay type by sending the
 * customerId taken from AppContext's getColaNum(). It hands the parsed WalletPayTypeRespEntity, or
 * the failure message, to the caller's callback.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay;

import android.app.Activity;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.network.response.WalletPayTypeRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;

import java.util.HashMap;
import java.util.Map;

//用来查询当前用户钱包的类型
public class WalletTypeChecker {
    /**
     * Returns at once; the result comes later through exactly one of the callback's two methods.
     * The activity is given both to the Retrofit factory and to MyRetrfitCallback.
     */
    public void check(final Activity activity, final OnWalletTypeResultCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("customerId", AppContext.getInstance().getColaNum());
        RetrfitUtil.getRetrfitInstance(activity)
                .create(API.ApiWalletPayType.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<WalletPayTypeRespEntity>(activity) {
                    @Override
                    public void onApiSuccess(WalletPayTypeRespEntity entity) {
                        // callback must be non-null, because it is used without a check in both
                        // branches.
                        callback.onSuccess(entity);
                    }

                    @Override
                    public void onApiOrHttpFailure(String failMsg) {
                        callback.onFail(failMsg);
                    }
                });
    }


    //查询钱包结果回调
    public interface OnWalletTypeResultCallback {

        /**
         * Receives the response entity only when MyRetrfitCallback reports an API success.
         */
        public void onSuccess(WalletPayTypeRespEntity entity);

        /**
         * Receives the combined API-error or HTTP-failure message from onApiOrHttpFailure.
         */
        public void onFail(String errorMsg);

    }
}
