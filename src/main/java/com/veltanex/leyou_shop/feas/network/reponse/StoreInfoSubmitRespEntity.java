/*
 * Carries one saved store record as strings: customer, org, department and yd ids and names,
 * contact, coordinates as lon and lat, QR code url, image and type, batch number, status, deletion
 * flag, and creation and update stamps with their authors.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;

public class StoreInfoSubmitRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean implements Serializable {

        public String remark;
        public String vkorgLong;
        /**
         * Named lon here while StoreInfoRespEntity uses lng, so copying between the two needs an
         * explicit field mapping.
         */
        public String lon;
        public String deptId;
        public String customerId;
        public String customerType;
        public String zkLine;
        public String qrcodeImgUrl;
        public String status;
        public String nybCustomerName;
        public String lat;
        public String batchNo;
        public String vkorg;
        public String createBy;
        public String ydName;
        public String qrcodeType;
        public String id;
        public String isDel;
        public String createTime;
        public String ydId;
        public String qrcodeUrl;
        public String nybCustomerId;
        public String customerName;
        public String customerAddress;
        public String storeCodeMark;
        public String orgId;
        public String serviceKey;
        public String customerMobile;
        public String imageId;
        public String updateTime;
        public String updateBy;
    }
}
