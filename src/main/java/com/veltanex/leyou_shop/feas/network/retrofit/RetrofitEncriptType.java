/*
 * Decides per URL whether a request should be encrypted, by excluding a fixed list of order
 * settlement, data tracking and near-expiry goods endpoints.
 */
package com.veltanex.leyou_shop.feas.network.retrofit;

import okhttp3.HttpUrl;

public class RetrofitEncriptType {
    /**
     * Returns false as soon as the full URL string, query included, contains any of the nine
     * fragments, and true otherwise. Matching is by substring, so a URL ending in
     * appApi/nearExpired/goodsListMore also returns false.
     */
    public static boolean isNeedEncript(HttpUrl url) {
        return !url.url().toString().contains("/appApi/dtcOrder/orderSettle")
                && !url.url().toString().contains("go/server/saveDataBuriedPoint")
                //含鲜特卖
                && !url.url().toString().contains("/appApi/nearExpired/goodsList")
                && !url.url().toString().contains("appApi/nearExpired/goodsDetail")
                && !url.url().toString().contains("appApi/nearExpired/goodsCartList")
                && !url.url().toString().contains("appApi/nearExpired/addGoods")
                && !url.url().toString().contains("appApi/nearExpired/delGoods")
                && !url.url().toString().contains("appApi/nearExpired/goodsSettle")
                && !url.url().toString().contains("appApi/nearExpired/orderSubmit")
                ;

    }


}
