package com.veltanex.leyou_shop.feas.bizUtil;

public interface OrderSubmitCallback {
    /**
     * 成功
     * @param msg
     */
    void onSuccess(String msg);

    /**
     * 失败
     * @param errorMsg
     */
    void onFail(String errorMsg);
}
