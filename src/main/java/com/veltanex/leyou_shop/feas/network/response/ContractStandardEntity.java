/*
 * Carries a bare string as its data, with no nested structure.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class ContractStandardEntity extends BaseEntity {
    public String data;
}
