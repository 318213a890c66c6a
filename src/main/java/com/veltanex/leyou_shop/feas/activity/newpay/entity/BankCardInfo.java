/*
 * Models one bound bank card of a customer. It holds encrypted and masked forms of the card and
 * certificate numbers, the nested BankItem for its bank, and binding and default flags. Selection
 * is not kept apart from the default flag: isSelected reads isDefault and setSelected writes it,
 * so selecting a card also makes it the default on this object. Equality and hashing use the
 * identity, masked-number, status and timestamp fields and leave out the encrypted values, salt,
 * certificate dates, bank and default flag. getCardTypeDesc and getCertTypeDesc turn the raw codes
 * into Chinese display labels.
 */
package com.veltanex.leyou_shop.feas.activity.newpay.entity;

import java.io.Serializable;
import java.util.Objects;

public class BankCardInfo implements Serializable {

    public Long id;
    public String customerId;
    public String customerName;
    public String cardType;
    public String holerName;
    public String certType;
    /**
     * Each number comes as an encrypted and a masked pair; only the masked forms take part in
     * equals, hashCode and toString.
     */
    public String certNoEncrypt;
    public String certNoMasked;
    public String cardNoEncrypt;
    public String cardNoMasked;
    public BankItem bank;
    public String salt;
    public String certStartDate;
    public String certEndDate;
    public String mobile;
    public String signNo; // 用户签约协议号
    public int bindStatus; // 绑定状态
    /**
     * Also carries the selection state read by isSelected().
     */
    public int isDefault; //是否默认：0-否 1-是
    public Long bankId; // 银行主键ID
    public String factoryCode;
    private boolean isSelected;

    public String createTime;
    public String updateTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCardType() {
        // Returns "" for a null cardType, but getCardTypeDesc reads the raw field, so the two can
        // differ for a card with no type.
        return cardType == null ? "" : cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getHolerName() {
        return holerName;
    }

    public void setHolerName(String holerName) {
        this.holerName = holerName;
    }

    public String getCertType() {
        return certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public String getCardNoEncrypt() {
        return cardNoEncrypt;
    }

    public void setCardNoEncrypt(String cardNoEncrypt) {
        this.cardNoEncrypt = cardNoEncrypt;
    }

    public String getCertNoMasked() {
        return certNoMasked;
    }

    public void setCertNoMasked(String certNoMasked) {
        this.certNoMasked = certNoMasked;
    }

    public String getCertNoEncrypt() {
        return certNoEncrypt;
    }

    public void setCertNoEncrypt(String certNoEncrypt) {
        this.certNoEncrypt = certNoEncrypt;
    }

    public String getCardNoMasked() {
        return cardNoMasked;
    }

    public void setCardNoMasked(String cardNoMasked) {
        this.cardNoMasked = cardNoMasked;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSignNo() {
        return signNo;
    }

    public void setSignNo(String signNo) {
        this.signNo = signNo;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public Long getBankId() {
        return bankId;
    }

    public void setBankId(Long bankId) {
        this.bankId = bankId;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public BankItem getBank() {
        return bank;
    }

    public void setBank(BankItem bank) {
        this.bank = bank;
    }

    public String getFactoryCode() {
        return factoryCode;
    }

    public void setFactoryCode(String factoryCode) {
        this.factoryCode = factoryCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getCertEndDate() {
        return certEndDate;
    }

    public void setCertEndDate(String certEndDate) {
        this.certEndDate = certEndDate;
    }

    public String getCertStartDate() {
        return certStartDate;
    }

    public void setCertStartDate(String certStartDate) {
        this.certStartDate = certStartDate;
    }

    /**
     * Reads isDefault, not the isSelected field, so a card that arrives with isDefault 1 counts as
     * selected without any setSelected call.
     */
    public boolean isSelected() {
        return isDefault == 1;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
        // setSelected(false) sets isDefault to 0, so clearing a selection also clears the default
        // flag on this object.
        isDefault = selected ? 1 : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BankCardInfo bankCardInfo = (BankCardInfo) o;
        // Compares 15 fields and skips certNoEncrypt, cardNoEncrypt, bank, salt, the certificate
        // dates, isDefault and isSelected. Changing selection or default therefore never changes
        // equality.
        return Objects.equals(id, bankCardInfo.id) && Objects.equals(customerId, bankCardInfo.customerId) && Objects.equals(customerName, bankCardInfo.customerName) && Objects.equals(cardType, bankCardInfo.cardType) && Objects.equals(holerName, bankCardInfo.holerName) && Objects.equals(certType, bankCardInfo.certType) && Objects.equals(certNoMasked, bankCardInfo.certNoMasked) && Objects.equals(cardNoMasked, bankCardInfo.cardNoMasked) && Objects.equals(mobile, bankCardInfo.mobile) && Objects.equals(signNo, bankCardInfo.signNo) && Objects.equals(bindStatus, bankCardInfo.bindStatus) && Objects.equals(bankId, bankCardInfo.bankId) && Objects.equals(factoryCode, bankCardInfo.factoryCode) && Objects.equals(createTime, bankCardInfo.createTime) && Objects.equals(updateTime, bankCardInfo.updateTime);
    }

    @Override
    public int hashCode() {
        // Hashes the same 15 fields that equals compares, which keeps equal cards at equal hashes.
        // It also lets a card stay findable in a hash set after setSelected.
        return Objects.hash(id, customerId, customerName, cardType, holerName, certType, certNoMasked, cardNoMasked, mobile, signNo, bindStatus, bankId, factoryCode, createTime, updateTime);
    }

    @Override
    public String toString() {
        // Prints only the fields that equals uses, so encrypted numbers, salt and certificate
        // dates never appear in the output.
        return "BankCardInfo{" +
                "id=" + id +
                ", customerId='" + customerId + '\'' +
                ", customerName='" + customerName + '\'' +
                ", cardType='" + cardType + '\'' +
                ", holerName='" + holerName + '\'' +
                ", certType='" + certType + '\'' +
                ", certNoMasked='" + certNoMasked + '\'' +
                ", cardNoMasked='" + cardNoMasked + '\'' +
                ", mobile='" + mobile + '\'' +
                ", signNo='" + signNo + '\'' +
                ", bindStatus=" + bindStatus +
                ", bankId=" + bankId +
                ", factoryCode='" + factoryCode + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                '}';
    }

    public String getCardTypeDesc() {
        // The match is exact and case-sensitive: "DC" gives the debit-card label, "CC" the
        // credit-card label, and anything else, including null or "dc", the unknown-type label.
        if ("DC".equals(this.cardType)) {
            return "借记卡";
        } else if ("CC".equals(this.cardType)) {
            return "信用卡";
        } else {
            return "未知类型";
        }
    }

    public String getCertTypeDesc() {
        // Only the exact string "0" maps to the ID-card label; any other value, null included,
        // gives the unknown-certificate label.
        if ("0".equals(this.certType)) {
            return "身份证";
        }
        return "未知证件类型";
    }


}
