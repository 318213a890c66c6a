/*
 * data is the text "true" or "false", not a boolean, so compare strings.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class WeixinIsSupportRespEntity extends BaseEntity{

    /**
     * data : false
     */

    public String data;// true:支持微信支付,false:不支持微信支付
}
