/*
 * Holds price figures and a list of line items, mostly as strings. jszkprice and itemType are
 * typed Object and tpPrds is a wildcard list, so their element types are fixed only by what is
 * stored in them.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PriceTestRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public String kpprice;
        public String hbprice;
        public String tonnage;
        public String ordprice;
        public String pxyjprice;
        public Object jszkprice;
        /**
         * Gson maps the JSON key message onto this field, so renaming messageX in code does not
         * change which key is read.
         */
        @SerializedName("message")
        public String messageX;
        public List<ItemsBean> items;
        public List<?> tpPrds;

        public static class ItemsBean {
            public String salesUnit;
            public String material;
            public String docNumber;
            public String cumCfQty;
            public String itmNumber;
            public String netPrice;
            public String netWeight;
            public String itemCateg;
            public String unitOfWt;
            public String id;
            public String zzprodec;
            public String picture;
            public Object itemType;
        }
    }
}
