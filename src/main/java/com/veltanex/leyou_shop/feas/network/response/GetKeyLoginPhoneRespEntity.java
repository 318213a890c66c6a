package com.veltanex.leyou_shop.feas.network.response;

/**
 * data is a masked phone number, so it is only fit for display.
 */
public class GetKeyLoginPhoneRespEntity extends BaseEntity {

    /**
     * data : 脱敏手机号
     * success : true
     */

    public String data;
}
