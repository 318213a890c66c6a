/*
 * Holds a result code, a message and a passed value, all strings.
 */
package com.veltanex.leyou_shop.feas.network.bean;

public class SignRequestBean {

    //0等待审核，1已建档，2注册失败，3审核不通过
    public String result;
    public String msg;
    public String passed;

}
