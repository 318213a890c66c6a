/*
 * Extends BaseEntity with data holding just one status string.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class QrcodeChangeRespEntity extends BaseEntity {

    public DataBean data;


    public static class DataBean {

        public String status;

    }
}
