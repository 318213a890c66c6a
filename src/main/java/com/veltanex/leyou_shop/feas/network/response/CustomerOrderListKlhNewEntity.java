/*
 * Lists delivery orders, each a flat set of string fields. These cover order codes and amounts,
 * customer contact and post name, phone and address, delivery staff, split and subsidy status,
 * location as lat and lng strings, times, and an image list.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class CustomerOrderListKlhNewEntity extends BaseEntity {

    public List<CustomerOrderListKlh> data;

    public static class CustomerOrderListKlh implements Serializable{

        public String agentPayOrderNo;
        public String city;
        /**
         * Amount fields such as consumerAmt, distrAmt and totalAmt are strings too.
         */
        public String consumerAmt;
        /**
         * Held as a string, like the times around it.
         */
        public String countdownTime;
        public String createTime;
        public String customerId;
        public String customerName;

        public String customerPhone;
        public String distrAmt;
        public String distrCode;
        public String distrPerCode;
        public String distrPerName;

        public String distrPerPhone;
        public String distrSerialNum;
        public String distrStatus;
        public String district;
        public String finishTime;

        public String id;
        public String ident;
        public String isDel;
        /**
         * The split flag and its status live in two string fields, isSepar and separStatus.
         */
        public String isSepar;
        /**
         * The coordinates are strings, so map use needs parsing to numbers first.
         */
        public String lat;

        public String lng;
        public String orderCancel;
        public String orderCode;
        public String orderEarnings;
        public String orderNum;

        public String orderRejection;
        public String orderStatus;
        public String orderTime;
        public String postAddress;
        public String postName;

        public String postPhone;
        public String province;
        public String remarks;
        public String separStatus;
        public String subsidyCode;

        public String subsidySerialNum;
        public String subsidyStatus;
        public String timeout;
        public String totalAmt;
        public String totalWeight;

        public String updateTime;
        public String vkorg;
        public String vkorgLong;

        /**
         * Null until assigned, so check it before reading.
         */
        public List<String> pictureList;//配送单图片（异常单必填）

    }
}
