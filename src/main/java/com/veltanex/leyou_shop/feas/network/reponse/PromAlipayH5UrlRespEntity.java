/*
 * Carries a single url string inside a Serializable data object.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;

public class PromAlipayH5UrlRespEntity extends BaseEntity {

    public DataBean data;


    public static class DataBean implements Serializable {

        public String url;
    }
}
