package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class OrderOnlinePayUrlEntity extends BaseEntity {

    /**
     "code": "success",
     "data": {
     "isUrl": "1", 是否返回Url   1是 0否
     "payUrl": "", 支付Url
     "orderList": [
     {
     "id": "6685127",
     "orderCode": "202102080948029",
     "totlePrice": "4798.10",
     "status": "产品正常，库存不足",
     "orderType": "普通", 普通  活动  组合
     "createTime": 1612748304000
     },
     {
     "id": "6685129",
     "orderCode": "202102080948095",
     "totlePrice": "568.70",
     "status": "产品正常，库存可售",
     "orderType": "普通", 普通  活动  组合
     "createTime": 1612748304000
     }
     ],
     "odpNum": "202102071503930" 当前支付的订单号
     },
     "success": true
     */

    public DataBean data;
    /**
     * Check isUrl with "1".equals(...) before opening payUrl, because the sample sends an empty
     * payUrl. createTime in orderList arrives as a millisecond number such as 1612748304000.
     */
    public static class DataBean{
        public String isUrl;
        public String payUrl;
        public String odpNum;
        public List<OrderListEntity.OrderList> orderList;
    }
}
