/*
 * Submission line of an id and an amount, both strings, set together by the constructor.
 */
package com.veltanex.leyou_shop.feas.network.bean;

/*
* 大客户管理-订单建议-提交订单请求
* */
public class OrderSuggestSubDetailBean {

    public String id;
    public String amt;

    public OrderSuggestSubDetailBean(String id, String amt) {
        this.id = id;
        this.amt = amt;
    }
}
