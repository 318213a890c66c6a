/*
 * Holds one person and coupon payload: the user's name and city, a bar code with its needed flag,
 * coupon numbers and type, remaining awards, activity and SKU details, and turnToPage, which picks
 * the next page. All fields are text.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

public class PersonEntity extends BaseEntity {
    public Person data;
    public class Person  implements Serializable {

        public String serverCode;
        public String prompt;
        public String timestamp;
        public String count;
        public String city;
        public String userName;
        public String barCode;
        public String couponsNum;
        public String couponsBatchNum;
        public String couponsType;
        public String cusRemainingAwards;
        public String isNeedBarCode;
        public String activityName;
        public String skuPicture;
        public String skuName;
        public String skuId;
        /**
         * 转向那个页面
         * 1: 积分页面
         * 3：添加地址页面
         * 5. MP 领券页面
         */
        public String turnToPage;

    }
}
