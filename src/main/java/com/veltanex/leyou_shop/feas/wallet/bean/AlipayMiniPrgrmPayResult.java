/*
 * Error code and message pair for a payment result, set only through the constructor.
 */
package com.veltanex.leyou_shop.feas.wallet.bean;

public class AlipayMiniPrgrmPayResult {

    public String errCode;
    public String errStr;

    public AlipayMiniPrgrmPayResult(String errCode, String errStr) {
        this.errCode = errCode;
        this.errStr = errStr;
    }

}
