/*
 * Carries a data object whose class declares no fields of its own.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class SaveBizQrcodeRespEntity extends BaseEntity {

    public DataBean data;


    public static class DataBean {
    }
}
