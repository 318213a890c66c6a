/*
 * Wallet page link, given both as a short URL and as a full URL.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class YouYunGotoEqianbaoRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public String shortUrl;//领工钱包URL短连接
        public String url;//领工钱包URL
    }
}
