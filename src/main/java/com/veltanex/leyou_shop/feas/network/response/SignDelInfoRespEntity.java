/*
 * Extends BaseEntity with data holding two strings, xname and yname.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class SignDelInfoRespEntity extends BaseEntity {


    public DataBean data;

    public static class DataBean {
        public String xname;
        public String yname;

    }
}
