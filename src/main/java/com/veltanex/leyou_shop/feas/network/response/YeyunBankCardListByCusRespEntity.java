/*
 * Lists a customer's bank cards. Each DataBean is one card with owner and contact-person details
 * and the string flags binded, chooseDefault and isSignCard.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class YeyunBankCardListByCusRespEntity extends BaseEntity{

    /**
     * Can hold zero or more cards, and stays null if the payload omits it.
     */
    public List<DataBean> data;

    public static class DataBean {

        public String id;
        public String createTime;
        public String updateTime;
        public String bankName;
        public String cellPhone;
        public String binded;//银行卡是否绑定手机号{0.否    1.是}
        public String bankAccount;
        public String customerId;
        public String idCard;
        public String customerName;
        public String customerColanum;//客户联系人编号
        public String customerColaname;
        public String customerColamobile;
        public String customerColalinkman;
        public String chooseDefault;
        public String isSignCard;//识别该银行卡是否已用于签约
        public String unbindTime;
        public String factoryCode;
        public String reserved1;
        public String reserved2;
        public String reserved3;
        public String remark;
    }
}
