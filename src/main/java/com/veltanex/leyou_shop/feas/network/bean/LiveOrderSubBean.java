/*
 * Order line with id, kind flag, amount, price and correlation id, all strings.
 */
package com.veltanex.leyou_shop.feas.network.bean;

public class LiveOrderSubBean {

    public String id;
    // 0代表普通商品 1代表直播商品
    public String mainInfoInd;
    public String amt;
    public String price;
    public String correlationId;

}
