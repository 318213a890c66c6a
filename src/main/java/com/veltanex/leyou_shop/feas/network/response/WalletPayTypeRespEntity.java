/*
 * Response naming the pay channel to use; data has a single string field, payChannel.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class WalletPayTypeRespEntity extends BaseEntity {

    /**
     * data : {"payChannel":"SAND"}
     */

    public DataBean data;

    public static class DataBean {
        public String payChannel;//默认SAND
    }
}
