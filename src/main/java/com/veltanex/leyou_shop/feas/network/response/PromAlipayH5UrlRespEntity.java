/*
 * Extends BaseEntity with Serializable data carrying a single URL string.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

public class PromAlipayH5UrlRespEntity extends BaseEntity {

    public DataBean data;


    public static class DataBean implements Serializable{
        public String url;


    }
}
