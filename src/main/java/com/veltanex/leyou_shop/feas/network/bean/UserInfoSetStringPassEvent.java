/*
 * Holds three strings, tag, passContent and code, all null until set.
 */
package com.veltanex.leyou_shop.feas.network.bean;

public class UserInfoSetStringPassEvent {

    public String tag;
    public String passContent;
    public String code;
}
