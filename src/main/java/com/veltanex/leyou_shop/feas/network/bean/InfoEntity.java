/*
 * Plain holder of five public string fields, each null until set.
 */
package com.veltanex.leyou_shop.feas.network.bean;

/**
 * 接消息body
 */

public class InfoEntity {

        public String multiCode;
        public String info;
        public String customerId;
        public String customerName;
        public String factoryLongCode;

}
