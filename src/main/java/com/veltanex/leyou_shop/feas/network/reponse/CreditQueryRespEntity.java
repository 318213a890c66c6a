/*
 * Holds a single credit record made of named String fields plus ten generic slots, field1 to
 * field10.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;

public class CreditQueryRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean implements Serializable {



        public String bukrs;
        public String kunnr;
        public String name1;
        public String name2;
        public String zlimk;
        public String skfor;
        public String ssobl;
        public String okwer;

        public String klimk;
        public String pynnr;
        public String mes1;

        public String crblb;

        /**
         * field1 to field10 carry no meaning in this class, so whatever reads them decides what
         * each one holds.
         */
        public String field1;
        public String field2;
        public String field3;
        public String field4;
        public String field5;
        public String field6;
        public String field7;
        public String field8;
        public String field9;
        public String field10;
    }
}
