/*
 * Receives the result of a cart-change request: a success message, the under-stock response
 * entity, or an error message.
 */
package com.veltanex.leyou_shop.feas.bizUtil;

import com.veltanex.leyou_shop.feas.network.response.AddNumToCodeEntity;

public interface BizCallbackAddCar {
    /**
     * 成功
     * @param msg
     */
    void onSuccess(String msg);

    void onUnderStock(AddNumToCodeEntity entity);

    /**
     * 失败
     * @param errorMsg
     */
    void onFail(String errorMsg);
}
