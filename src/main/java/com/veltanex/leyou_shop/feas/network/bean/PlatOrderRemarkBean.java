/*
 * Holds a remark for one brand company id, set field by field.
 */
package com.veltanex.leyou_shop.feas.network.bean;

public class PlatOrderRemarkBean {

    public PlatOrderRemarkBean() {}

    public String brandCompanyId;
    public String remark;

}
