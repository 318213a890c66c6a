/*
 * Carries a list of orders: data holds an InsteadOrder whose list has one InsteadOrderList per
 * order, each with agent, customer, price and time fields plus its goods lines and gift lines. The
 * types are non-static inner classes nested four levels deep, so a Goods or GiftBean object can
 * only be created through an enclosing InsteadOrderList, which itself sits inside an InsteadOrder.
 * Quantities and prices stay strings in the decimal form shown in the samples.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class InsteadOrderEntity extends BaseEntity{

    /**
     * success : true
     * data : {"yrdOrderId":"","list":[{"salesLine":"促销","yid":"122157","updateTime":"2018-11-17 14:48:20","goods":[{"totalPriceDouble":"优惠金额","goodsSpec":"规格","amount":"商品数量","totalPrice":"优惠金额","unCode":"0","isCola":"是否可乐专属(0是 1.否)","name":"户口","brand":"品牌","price":"商品价格","goodsName":"商品名称","amt":"金额","spec":"2001305006","id":"gid","proId":"itemId","skuId":"uo:sku","num":"huo数量","odpId":"odpid"}],"createTime":"2018-11-16 17:06:23","payChannel":"h5","agentlId":"2177","id":"uuid","remark":"备注","customerId":"gsb","orderPrice":"订单金额","customerMobile":"电话","customerName":"姓名","agentMobile":"代理商电话","yrdOrderId":"本系统订单","agentName":"代理商姓名","prosAmt":"g_pro 和oc_od"}]}
     */

    public InsteadOrder data;

    /**
     * Only wraps the list and adds no fields of its own.
     */
    public class InsteadOrder implements Serializable{
        public List<InsteadOrderList> list;

        /**
         * Because it is both inner and Serializable, each entry holds a reference to its
         * InsteadOrder, and Java serialization writes that reference along with it.
         */
        public class InsteadOrderList implements Serializable{

            /**
             * yrdOrderId : 本系统订单号
             * salesLine : 促销
             * yid : 跟alterUser一样
             * updateTime : 2018-11-17 14:48:20
             * createTime : 2018-11-16 17:06:23
             * payChannel : 支付渠道
             * remark : 商品备注
             * customerId : 客户id
             * orderPrice : 订单支付金额
             * customerMobile : 客户电话
             * customerName : 客户姓名
             * agentMobile : 代理商电话
             * yrdOrderId : 订单号
             * agentName : 代理商姓名
             * prosAmt : gsb_pro的count,与gsb_ord_detail的COUNT
             * goods : [{"totalPriceDouble":"优惠金额","goodsSpec":"规格","amount":"商品数量","totalPrice":"优惠金额","unCode":"0","isCola":"是否可乐专属(0是 1.否)","name":"户口","brand":"品牌","price":"商品价格","goodsName":"商品名称","amt":"金额","spec":"2001305006","id":"gid","proId":"itemId","skuId":"uo:sku","num":"huo数量","odpId":"odpid"}]
             */

            public String yrdOrderId;
            public String salesLine;
            public String yid;
            public String updateTime;
            public String createTime;
            public String payChannel;
            public String remark;
            public String customerId;
            public String orderPrice;
            public String customerMobile;
            public String customerName;
            public String agentMobile;
            public String agentName;
            public String prosAmt;
            /**
             * colaOrderId and the gift list do not appear in the sample for this entry.
             */
            public String colaOrderId;
            public String agentId;
            public List<Goods> goods;
            /**
             * Gift lines are kept apart from goods; each GiftBean carries its id, title, image,
             * count and unit as strings.
             */
            public List<GiftBean> gift;

            /**
             * goodsId : 示例值(赠品商品ID)
             * goodsTitle : 示例值(赠送商品标题)
             * goodsImg : 示例值()
             * giftNum : 49.00000(后台定义总赠送数+ 领取数量)
             * giftUnit : 示例值（单位）
             */

            public class GiftBean implements Serializable{
                public String goodsId;
                public String goodsTitle;
                public String goodsImg;
                /**
                 * A decimal string such as "49.00000": Integer.parseInt on it throws
                 * NumberFormatException, while new BigDecimal("49.00000") gives 49 with scale 5.
                 */
                public String giftNum;
                public String giftUnit;
            }

            public class Goods implements Serializable{

                /**
                 * goodsImage : 50000000000拷贝@2x.png
                 * goodsName : 厄瓜多尔进口香蕉
                 * goodsSpec : 10
                 * totalPrice : 0.00 真赠品时为优惠前金额
                 * totalPriceDouble : 30.00
                 * amount : 0.000
                 * isCola : 1
                 * name : 8斤
                 * price : 3.00
                 * spec : 10
                 * id : Goods1516852161460
                 * proId : Product05000000000
                 * skuId : 2003300032
                 * num : 10.000
                 * unCode : 50000000000
                 */

                public String goodsImage;
                public String goodsName;
                public String goodsSpec;
                /**
                 * In the sample totalPrice is "0.00" while totalPriceDouble is "30.00", so the two
                 * are not copies of one value.
                 */
                public String totalPrice;
                public String totalPriceDouble;
                public String amount;
                public String isCola;
                public String name;
                public String brand;
                public String price;
                public String spec;
                public String id;
                public String proId;
                public String skuId;
                /**
                 * num and amount are three-decimal strings such as "10.000" in the sample, so
                 * parse them as decimals; price "3.00" times num "10.000" gives 30.00, which
                 * equals the sample's totalPriceDouble.
                 */
                public String num;
                public String unCode;
                public String picture;
                public String onlyCoding;//唯一标识（不知道干啥用的）

                public String storeCode;    //门店编码（目前只有拼多多有门店编码）

                public String odpId;


                public String goodsSource;//商品来源
            }
        }
    }
}
