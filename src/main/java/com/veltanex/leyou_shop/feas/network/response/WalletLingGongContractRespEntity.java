package com.veltanex.leyou_shop.feas.network.response;

//领工钱包页面中的 点击规则提示 接口
public class WalletLingGongContractRespEntity extends BaseEntity{

    /**
     * The payload is a plain string, not an object.
     */
    public String data;//领工钱包规则说明(协议)
}
