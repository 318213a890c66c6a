/*
 * Wraps a list of contract menu entries whose type is defined in the contract_standard package.
 */
package com.veltanex.leyou_shop.feas.network.response;

import com.veltanex.leyou_shop.feas.contract_standard.AnnalContractMenuBean;

import java.util.List;

/**
 * 标准合同列表
 */
public class ContractPushTypeRespEntity extends BaseEntity {

    public List<AnnalContractMenuBean> data;
}
