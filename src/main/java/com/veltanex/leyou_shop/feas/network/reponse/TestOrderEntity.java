package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.List;

public class TestOrderEntity extends BaseEntity {

    public Result data;


    /**
     * An inner class, so it needs a TestOrderEntity instance to be created. All money and weight
     * fields are strings and must be parsed before arithmetic.
     */
    public class Result {
        //计算类型 1 按担 2 按元 3 按公斤
        public String id;
        public List<ProItem> items;

        public String tonnage;

        //货补余额
        public String hbprice; //返回品相信息item集合中，将itmNumber为‘0010’下对应的商品中的netPrice累加  hbprice 考核返现余额（累计商品该值）货补余额（累计流水类该值）
        //制服金
        public String kpprice;
        //达标累计返现
        public String ordprice;
        //基础返现金额
        public String jszkprice;
        //品项奖励金（可乐参加）
        public String pxyjprice;

        public String message;

        /**
         * 站点送货信息展示
         */
        public List<TpPrd> tpPrds;

    }


    /**
     * 站点送货信息展示
     */
    public static class TpPrd implements Serializable {
        public String productId; //产品物料号
        public String zzprice;  //数量
        public String zzmeng; //总重量
        public String zzmein; //计量单位（C=/SU）
        public String zznum; //总金额
        public String zdiscont; //折扣 实际付款 折扣 0.036
        public String zzprodec; //商品描述
        public String zzdispri;  //折前单价（PR00）
        public String zexternalId; //前台显示编号
        public String zexternaltxt; //前台显示文本（根据这个字段去掉前后箭头）
    }


    public static class ProItem implements Serializable {


        //对应订货助手
        public String id;
        //product_id  sku_id
        public String material; //产品物料号
        //明细物料号
        public String zzprodec; //商品描述
        //产品总数
        public String docNumber; //总重量
        //sap订货单id
        public String salesUnit;//计量单位
        /**
         * Kept as a string so that a value like "0010" keeps its leading zeros. Compare it as
         * text, not as a number.
         */
        public String itmNumber; //订单中项目的编号
        //净价
        public String netPrice;
        public String netWeight; //订单中的子项的净重，以工作单位为单位
        public String unitOfWt; //商品重量单位   折前单价（PR00）
        public String cumCfQty;
        public String dsdStock;
        public String picture;

    }


}
