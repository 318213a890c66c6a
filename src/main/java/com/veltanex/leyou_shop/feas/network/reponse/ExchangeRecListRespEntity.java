/*
 * Lists exchange records; coupon_num, create_time and activity_name keep snake_case names beside
 * the camelCase exchangeText fields.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class ExchangeRecListRespEntity extends BaseEntity {

    public List<DataBean> data;

    public static class DataBean {
        public String coupon_num;
        public String exchangeText;
        public String create_time;
        public String activity_name;
        public String extraExchangeText;
    }
}
