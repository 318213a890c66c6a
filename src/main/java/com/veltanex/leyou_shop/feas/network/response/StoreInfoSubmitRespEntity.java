/*
 * Extends BaseEntity with Serializable data for one QR code record. It holds coordinates, the QR
 * code image and URL, customer and store ids, names and contact details, organisation and
 * department ids, creation and update times and authors, status and a deletion flag, all as
 * strings.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

public class StoreInfoSubmitRespEntity extends BaseEntity {

    public DataBean data;


    public static class DataBean implements Serializable {

        /**
         * Longitude is named lon here, while StoreInfoRespEntity names it lng.
         */
        public String lon;
        public String qrcodeImgUrl;
        public String imageId;
        public String updateTime;
        public String updateBy;
        public String status;
        public String batchNo;
        public String createTime;
        public String serviceKey;
        public String customerId;
        public String isDel;
        public String customerAddress;
        public String customerMobile;
        public String nybCustomerId;
        public String zkLine;
        public String customerName;
        public String createBy;
        public String ydName;
        public String vkorg;
        public String qrcodeType;
        public String remark;
        public String lat;
        public String ydId;
        public String vkorgLong;
        public String qrcodeUrl;
        public String id;
        public String deptId;
        public String orgId;
        public String storeCodeMark;
        public String customerType;
        public String nybCustomerName;


    }
}
