/*
 * Extends BaseEntity with data for one exchange order. It holds the commodity name, picture,
 * points, quantity and points used, the postal name, phone and address, the logistics number, the
 * creation and delivery times, and the status, all as strings.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class RewardExchangeOrdersLogsDetailRespEntity extends BaseEntity {

    public DataBean data;


    public static class DataBean {

        public String commodityName;
        public String commodityIntegral;
        public String postName;
        public String id;
        public String logisticsNo;
        public String quantity;
        public String commodityPic;
        public String integralUse;
        public String createTime;
        public String postAddress;
        public String deliveryTime;
        public String orderNo;
        public String postPhone;
        public String status;

    }
}
