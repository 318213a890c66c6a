/*
 * A plain holder of six public String fields, with no methods or logic.
 */
package com.veltanex.leyou_shop.feas.activity.jydd_bu;

public class JyddSubmitBean {

    public String id;
    public String skuId;
    public String picture;
    public String flag;
    public String num;
    public String price;

}
