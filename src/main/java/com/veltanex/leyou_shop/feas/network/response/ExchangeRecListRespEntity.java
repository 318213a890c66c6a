/*
 * Lists exchange records, one DataBean per entry, with every field kept as a string.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class ExchangeRecListRespEntity extends BaseEntity{

    public List<DataBean> data;
    /*"data": [
        {
            "create_time": "兑换时间",
            "exchangeText": "返利券兑换",
            "extraExchangeText": "额外返利券兑换",
            "activity_name": "活动名称",
            "coupon_num": "兑换数量"
        }
    ]*/

    public static class DataBean{
        /**
         * Field names match the sample's keys one for one, including the snake_case ones such as
         * create_time and activity_name.
         */
        public String create_time;
        public String exchangeText;
        public String extraExchangeText;
        public String activity_name;
        public String coupon_num;
    }
}
