/*
 * Extends BaseEntity with Serializable data describing one store: name, address, latitude and
 * longitude as strings, customer name, example image references and a pdf reference.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

public class StoreInfoRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean implements Serializable {

        public String adress;
        public String lat;
        public String id;
        public String billImageEg;
        public String lng;
        public String cola_num;
        public String name;
        public String serviceImageEg;
        public String customerName;
        public String pdf;

    }
}
