package com.veltanex.leyou_shop.feas.network.reponse;

/**
 * 获取Nonce随机数: 用于重复提交订单 验证码字段提交 本地不维护
 */
public class NonceRespEntity extends BaseEntity {


    /**
     * data : {"nonce":"dd73534b0a84463e90520eee24ac5e13"}
     */

    public DataBean data;

    /**
     * The nonce is parsed as an opaque string; nothing here checks or transforms it.
     */
    public static class DataBean {
        /**
         * nonce : dd73534b0a84463e90520eee24ac5e13
         */

        public String nonce;
    }
}
