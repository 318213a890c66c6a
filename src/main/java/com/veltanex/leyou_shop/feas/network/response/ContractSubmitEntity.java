/*
 * Carries only a string as the result of a contract submission.
 */
package com.veltanex.leyou_shop.feas.network.response;

/**
 * 合同提交对象
 */
public class ContractSubmitEntity extends BaseEntity {
    public String data;
}
