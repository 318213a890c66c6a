package com.veltanex.leyou_shop.feas.network.response;

public class OrderPayStatusEntity extends BaseEntity {

    public OrderPayStatus data;

    public static class OrderPayStatus {
        // 已支付  PAID, 未支付 NOTPAY
        // 错误信息  ERROR
        // 状态码
        public String STATUS;

        public String qrLink;
        public String qrLinkId;
    /*
    * 判断二维是否失效 ERROR
    * */
    }
}
