package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class HdProductDetailEntity extends BaseEntity {

    /**
     * success : true
     * data : {"id":"Cuxiao2018110009","productList":[{"price":"4.50","skuPackage":"330mlx24听","sort":"","snowFlakePrice":"0.00","gifList":[],"limitation":"100","spec":"2001201","sku":"9000008","activityId":"活动id","inventory":"10000","currentInventory":"9978","skuName":"怡宝纯净水","skuBrand":"品牌","minAmt":"0.00","isDel":"0","id":"230","skuCode":"9000008","uc":"统一编码","activityName":"活动名称","updateTime":"2018-11-17 14:48:20","productId":"5","taste":"2001001","picture":"","minNum":"0.000","skuBrand":"1001006","vigour":"0.2","createTime":"2018-10-30 16:55:18"},{"price":"52.50","skuPackage":"12KGx1袋","sort":"","snowFlakePrice":"0.00","gifList":[],"limitation":"100","spec":"307","sku":"HC830802002003700","activityId":"活动id","inventory":"10000","currentInventory":"9921","skuName":"飞牛16度艾尔啤酒","skuBrand":"品牌","minAmt":"0.00","isDel":"0","id":"208","skuCode":"HC830802002003700","uc":"统一编码","activityName":"活动名称","updateTime":"2018-11-17 14:48:20","productId":"4","taste":"8308005","picture":"","minNum":"0.000","skuBrand":"1001010","vigour":"13.4","createTime":"2018-09-30 13:59:56"}],"content":"活动说明","isContain":"false"}
     */

    public HdProductDetail data;

    /*"id": "HD201811213",
                "productList": [{
        "currentInventory": "当前库存",
                "price": "商品价格",
                "skuPackage": "规格",
                "sort": "排序",
                "spec": "spec",
                "sku": "nc",
                "activityId": "活动id",
                "inventory": "库存",
                "currentInventory": "当前库存",
                "skuName": "商品名字",
                "skuBrand": "品牌",
                "isDel": "是否删除",
                "id": "",
                "skuCode": "商品编码",
                "uc": "",
                "activityName": "活动名称",
                "updateTime": "更新时间",
                "productId": "",
                "taste": "口味",
                "skuBrand": "品牌",
                "vigour": "产品大力神",
                "createTime": "创建时间",
                "gifList": [],
                "createTime":"2018-09-30 13:59:56"
    }],
            "content": "内容",
            "title": "活动名称",
            "isContain": "是否包含"*/

    public class HdProductDetail{
        /**
         * id and the other fields are strings, as in the sample.
         */
        public String id;
        /**
         * This reuses ProductListEntity.ProductList. Numbers arrive as text such as "4.50" and
         * "9978", so parse before arithmetic.
         */
        public List<ProductListEntity.ProductList> productList;
        public String content;
        /**
         * The sample sends the text "false", so compare strings, not booleans.
         */
        public String isContain;
        public String picture;
        public String title;
        /**
         * freeProsList is not in the sample. It stays null when absent.
         */
        public List<FreeProsList> freeProsList;
    }

    /**
     * This inner class needs an enclosing HdProductDetailEntity.
     */
    public class FreeProsList{
        public String name;
    }
}
