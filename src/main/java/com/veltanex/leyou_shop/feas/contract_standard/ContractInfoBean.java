package com.veltanex.leyou_shop.feas.contract_standard;

/**
 * The contract chosen in ContractChoosePop: its id and its apply type (A new, B change, C renewal,
 * S change and renewal).
 */
public class ContractInfoBean {
    public String id;
    public String applyType;
}
