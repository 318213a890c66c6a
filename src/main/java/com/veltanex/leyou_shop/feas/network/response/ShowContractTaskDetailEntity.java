/*
 * Extends BaseEntity with data kept as a single string.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class ShowContractTaskDetailEntity extends BaseEntity {

    public String data;
}
