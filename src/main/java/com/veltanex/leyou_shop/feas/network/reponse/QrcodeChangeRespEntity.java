/*
 * Wraps a single status string; no other result fields are present.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class QrcodeChangeRespEntity extends BaseEntity {

    public DataBean data;


    public static class DataBean {
        //换码状态 1.成功  0.失败
        public String status;
    }
}
