/*
 * Wraps a single nonce string inside DataBean.
 */
package com.veltanex.leyou_shop.feas.network.response;

/** 获取nonce */
public class NonceRespEntity extends BaseEntity{
    public DataBean data;
    public static class DataBean {
        public String nonce;
    }
}
