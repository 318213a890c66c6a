/*
 * Holds msisdn and inresponseto from a key-login response. It extends the BaseEntity of the
 * response package, not this package's own BaseEntity.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class GetKeyLoginPhoneRespEntity extends com.veltanex.leyou_shop.feas.network.response.BaseEntity {

    public DataBean data;

    public static class DataBean {

        public String msisdn;
        public String inresponseto;

    }
}
