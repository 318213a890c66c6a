/*
 * Holds a list of bank-card records for a customer, each with account, bank, contact and binding
 * fields, plus timestamps and three reserved slots.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class YeyunBankCardListByCusRespEntity extends BaseEntity {


    public List<DataBean> data;

    public static class DataBean {
        public String idCard;

        public String id;
        public String customerId;
        public String customerName;
        public String cellPhone;
        public String bankAccount;
        public String bankName;
        public String chooseDefault;
        public String factoryCode;
        public String customerColalinkman;  //柯萨联系人
        public String customerColamobile;    //柯萨联系电话

        public String customerColanum;        //柯萨工号
        public String customerColaname;         //柯萨名字
        public String binded;      //是否绑定
        public String unbindTime;
        public String createTime;
        public String updateTime;
        public String remark;
        public String reserved1;
        public String reserved2;
        public String reserved3;

        /**
         * The sense here is reversed: "0" means signed and "1" means not, unlike the signed fields
         * elsewhere, where 1 means signed.
         */
        public String isSignCard; //是否签约银行卡, 0:是，1:否
    }
}
