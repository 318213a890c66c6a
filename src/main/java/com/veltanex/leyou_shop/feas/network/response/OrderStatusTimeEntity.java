package com.veltanex.leyou_shop.feas.network.response;

/**
 * data is a ready-made sentence, not a timestamp, so it is shown as it is.
 */
public class OrderStatusTimeEntity extends BaseEntity {
    /**
     * //状态时间
     * "code": "success",
     * "data": "配送距预计送达时间还剩20分钟",
     * "success": true
     */
    public String data;
}
