/*
 * Holds two link strings, url and shortUrl, as plain fields.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class YouYunGotoEqianbaoRespEntity  extends  BaseEntity{

    public DataBean data;

    public static class DataBean {

        public String url;
        public String shortUrl;
    }
}
