/*
 * Response holder whose data wraps a single phone string.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class DtcL3ServicePhoneRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        //获取运营微信帮助群或者顾客电话
        public String phone;
    }
}
