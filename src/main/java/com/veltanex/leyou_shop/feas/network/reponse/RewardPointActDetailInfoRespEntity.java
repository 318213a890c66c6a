/*
 * Detail of one points activity: description, rules, validity window and status, plus the products
 * it covers, each with a purchase count, SKU id and points needed. ProductListBean is nested
 * inside DataBean, so outside code refers to it as DataBean.ProductListBean.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import com.veltanex.leyou_shop.feas.network.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class RewardPointActDetailInfoRespEntity extends BaseEntity{

    public DataBean data;



    public static class DataBean implements Serializable{

        public String id;
        public String description;
        public String ruleDesc;
        /**
         * Both dates arrive as strings in whatever format the server sends; nothing here parses
         * them.
         */
        public String effectiveDate;
        public String expirationDate;
        public String status;
        public String activityName;
        public List<ProductListBean> productList;


        public static class ProductListBean implements Serializable{

            public String purchaseNum;
            public String skuId;
            public String integralNum;
            public String name;
            public String picture;
            public String integralId;
            public String id;

        }
    }
}
