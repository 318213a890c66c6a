/*
 * Lists exchange records using the same five-field DataBean shape as ExchangeRecListRespEntity,
 * but declared again as its own type, so objects of the two are not interchangeable.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class ExchangeRecordQplusEntity extends BaseEntity{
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
        public String create_time;
        public String exchangeText;
        public String extraExchangeText;
        public String activity_name;
        public String coupon_num;
    }
}
