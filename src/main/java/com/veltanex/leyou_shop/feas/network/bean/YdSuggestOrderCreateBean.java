/*
 * Order line with group id, int amount and price string, all set by the constructor in that order.
 */
package com.veltanex.leyou_shop.feas.network.bean;

public class YdSuggestOrderCreateBean {
    public String groupId;
    public int amt;
    public String price; //0 - 表示赠品；正常价格为正常品

    public YdSuggestOrderCreateBean(String groupId, int amt, String price) {
        this.groupId = groupId;
        this.amt = amt;
        this.price = price;
    }
}
