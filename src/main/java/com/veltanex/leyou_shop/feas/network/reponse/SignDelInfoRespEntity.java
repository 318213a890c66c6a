/*
 * Carries two name strings, yname and xname, in data.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class SignDelInfoRespEntity extends BaseEntity {

    public DataBean data;


    public static class DataBean {

        public String yname;
        public String xname;
    }
}
