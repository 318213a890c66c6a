/*
 * Extends BaseEntity with a data class that declares no fields, so no payload values are kept in
 * it.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class SaveBizQrcodeRespEntity extends BaseEntity {
    public DataBean data;

    public static class DataBean {
    }
}
