/*
 * Extends BaseEntity but holds a text value and a choose flag instead of a data field.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class RepairEntity extends BaseEntity{

    public String string;
    public boolean isChoose;
}
