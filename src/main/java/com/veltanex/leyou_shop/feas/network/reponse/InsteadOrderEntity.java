package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.List;

/**
 * Decodes a list of orders. Each InsteadOrderList holds customer and agent contacts, amounts as
 * strings, and two lists: gift items and goods lines. Per the field notes, the flags isCola and
 * goodsSource on each Goods line decide which of its other fields are filled. Every nested class
 * is a non-static inner class.
 */
public class InsteadOrderEntity extends BaseEntity {

    public InsteadOrder data;

    public class InsteadOrder implements Serializable{
        /**
         * Starts as null until set, so check it before iterating.
         */
        public List<InsteadOrderList> list;

        public class InsteadOrderList implements Serializable{

            public String remark;
            public String yid;
            public String prosAmt;
            public String agentId;
            public String agentMobile;
            public String colaOrderId;
            public String customerMobile;
            public String orderPrice;
            public String createTime;
            public String salesLine;
            public String customerName;
            public String updateTime;
            public String id;
            public String customerId;
            public String yrdOrderId;//易融到诸葛联营订单号

            public List<GiftBean> gift;
            public List<Goods> goods;

            public class GiftBean implements Serializable{
                /**
                 * goodsImg : 小米1+
                 * goodsTitle : 小米0
                 * goodsId : 592A0AEA96D00
                 * giftUnit : 件
                 * giftNum : 2
                 */

                public String goodsImg;
                /**
                 * giftNum is a string such as "2", and its unit is held separately in giftUnit.
                 */
                public String goodsTitle;
                public String goodsId;
                public String giftUnit;
                public String giftNum;
            }

            public class Goods implements Serializable{
                /**
                 * amount : 2
                 * price : 20
                 * proId : 2
                 * brand : 旺旺
                 * goodsName : 无敌
                 * goodsImage : gkb33a6de2351447f5a3dc4de91a8a0833
                 * spec : 18
                 */

                public String amount;
                /**
                 * price, amount, totalPrice and totalPriceDouble are all strings. Nothing here
                 * keeps totalPrice equal to price times amount; for example, a price of 20 and an
                 * amount of 2 are never multiplied.
                 */
                public String price;
                public String proId;
                public String brand;//可乐时无品牌，字段返空
                public String goodsName;
                public String goodsImage;//为了显示图片需要，易融的用这个
                public String goodsSpec;
                public String spec;//可乐时无规格，字段返空
                public String isCola;//0：易融，1：可乐
                public String unCode;//单品编码，用于扫码匹配订单
                public String skuId;//商品id
                public String goodsSource;//商品来源，0：淮北宝、1：微花
                public String storeCode;//库房编码，商品来源为微花时，此参数为店铺ID
                public String onlyCoding;//唯一码，商品来源为微花时，此参数为存在，为淮北宝时，唯一码和单品编码一致
                public String totalPrice;
                public String totalPriceDouble;
                /**
                 * Separate from amount, goodsImage, proId and goodsName; each of these is decoded
                 * on its own.
                 */
                public String num;
                public String picture;
                public String id;
                public String name;
                public String odpId;
            }
        }
    }
}
