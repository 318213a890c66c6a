/*
 * Extends BaseEntity with data holding several price figures, a tonnage, a list of line items and
 * a second list whose element type is left open.
 */
package com.veltanex.leyou_shop.feas.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PriceTestRespEntity extends BaseEntity {

    public DataBean data;



    public static class DataBean {

        /**
         * Gson reads the JSON key "message" into this field, whose Java name differs from the key.
         */
        @SerializedName("message")
        public String messageX;
        public String tonnage;
        /**
         * Declared as Object, so Gson fills it with whatever JSON type arrives, such as a number,
         * string, list or map.
         */
        public Object jszkprice;
        public String kpprice;
        public String hbprice;
        public String ordprice;
        public String pxyjprice;
        public List<ItemsBean> items;
        public List<?> tpPrds;



        public static class ItemsBean {

            public String docNumber;
            public String id;
            public String cumCfQty;
            public String itmNumber;
            public String salesUnit;
            public String unitOfWt;
            public String picture;
            public Object itemType;
            public String zzprodec;
            public String netPrice;
            public String netWeight;
            public String itemCateg;
            public String material;

        }
    }
}
