/*
 * Lists coupons, each with its threshold, discount and validity dates held as strings.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class NewDsdCouponRespEntity extends BaseEntity{

    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public String id;
        public String couponName;
        public String couponType;
        public String productGroupCode;
        public String discountValue;
        public String thresholdValue;
        public String effectiveDate;
        public String expirationDate;
        public String customerId;
        public String number;
        public String status;
        public String couponSourceType;

        /**
         * Both flags start false on a new instance and are not among the string fields above.
         */
        public boolean isChoose;//是否选中
        public boolean isUse;//是否使用
    }
}
