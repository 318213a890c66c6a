/*
 * Carries the user type as a single string in data.
 */
package com.veltanex.leyou_shop.feas.network.response;

/**
 * 合同用户类型
 */
public class ContractUserTypeRespEntity extends BaseEntity {
    public String data;
}
