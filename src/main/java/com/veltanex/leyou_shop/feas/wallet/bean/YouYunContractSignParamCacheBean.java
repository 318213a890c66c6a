/*
 * Holder with public fields only: a contract file, two base64 images, and the signer's identity
 * and bank card details.
 */
package com.veltanex.leyou_shop.feas.wallet.bean;

/**
 * 有云合同 签字 参数 缓存 bean
 */
public class YouYunContractSignParamCacheBean {

    public String contractFile;
    public String base64Front;
    public String base64Back;
    public String name;
    public String phoneNo;
    public String idCardNo;
    public String bankName;
    public String bankCardNo;
}
