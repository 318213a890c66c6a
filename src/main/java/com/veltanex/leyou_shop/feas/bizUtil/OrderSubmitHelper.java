/*
 * Submits an order in one request. A caller first registers an OrderSubmitCallback with
 * setCallback, then calls doRequest. doRequest maps its arguments and a few fixed values to string
 * parameters and enqueues the call. On either outcome it hides the activity's progress indicator
 * and reports to the callback; failures also show the error text.
 */
package com.veltanex.leyou_shop.feas.bizUtil;

import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.bean.ShoppingCartProEvent;
import com.veltanex.leyou_shop.feas.network.response.FillOrderEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderSubSuccessEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class OrderSubmitHelper {

    /**
     * Both response branches use this without a null check, so it must be set before a response
     * arrives.
     */
    OrderSubmitCallback callback;

    public void doRequest(
            final BaseHttpActivity activity,
            String nonce,
            List<ShoppingCartProEvent> dsdDetail,
            String dsdAddressId,
            String addressId ,
            String postName,
            String postPhone,
            String colaRemark,
            String platRemark,
            String rebateGsbIds,
            String colaDetail,
            String platDetail,
            String colaOdp,
            String platOdp, FillOrderEntity.PayType colaPayType, FillOrderEntity.PayType platPayType) {

        // 配送信息
        Map<String, String> map = new HashMap<>();
        map.put("userRole", AppContext.getInstance().getUserRole());
        map.put("nonce", nonce);
        // dsdDetail is sent as a JSON array with its item count only when non-empty; otherwise
        // both keys are left out.
        if (dsdDetail != null && dsdDetail.size() != 0) {
            map.put("dsdDetail", new Gson().toJson(dsdDetail));
            map.put("dsdProsAmt", dsdDetail.size() + "");
        }
        map.put("dsdAddress", dsdAddressId);
        // couponId is always empty and payType always HDFK, whatever the arguments.
        map.put("couponId", "");
        map.put("payType", "HDFK");
        map.put("addressId", addressId);
        map.put("postName", postName);
        map.put("postPhone", postPhone);
        map.put("colaRemark", colaRemark);
        map.put("platRemark", platRemark);
        // 增加返利字段传入到订单中去
        map.put("rebateGsbIds",rebateGsbIds);
        //考拉
        map.put("colaGoodsId",colaDetail.length()>0?colaDetail.substring(0,colaDetail.length()-1):colaDetail);
        //非考拉
        map.put("platGoodsId", platDetail.length() > 0 ? platDetail.substring(0, platDetail.length() - 1) : platDetail);
        // The cola and plat goods-id strings put above drop their last character when non-empty,
        // e.g. "12,34," becomes "12,34"; neither may be null, since length() is called on them.
        map.put("colaOdp",colaOdp);
        map.put("platOdp",platOdp);
        // Pay-type keys are added only for non-null types and carry the type's key field.
        if (colaPayType!=null) {
            map.put("colaPayType",colaPayType.key);
        }
        if (platPayType!=null) {
            map.put("platPayType",platPayType.key);
        }


        Call<OrderSubSuccessEntity> call = RetrfitUtil.getRetrfitInstance(activity).create(API.ApiOrderSub.class).getCall(map);
        call.enqueue(new MyRetrfitCallback<OrderSubSuccessEntity>(activity) {
            @Override
            public void onApiSuccess(OrderSubSuccessEntity model) {
                // Progress is hidden before the callback runs, in both branches.
                activity.setProgressShown(false);
                callback.onSuccess(model.message);
            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                activity.setProgressShown(false);
                UiUtils.showCrouton(activity,errorMessage);
                callback.onFail(errorMessage);
            }
        });
    }

    public void setCallback(OrderSubmitCallback callback) {
        this.callback = callback;
    }

}
