/*
 * Plain holder for a numeric code and a message string, with public mutable fields.
 */
package com.veltanex.leyou_shop.feas.yrd;

public class BaseEntityInner {
    public int code;
    public String message;
}
