/*
 * Bank card list; each card has card numbers, bank names, a type and binding fields, plus a
 * client-side selection flag.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class BankListNewRespEntity extends BaseEntity {

    public boolean success;
    public List<DataBean> data;

    /**
     * Declaring this constructor removes the implicit no-arg one, so code that creates an instance
     * must pass the list.
     */
    public BankListNewRespEntity(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        public String agreementNo;
        public String bankCardPro;
        public String cardNo;
        public String id;
        public String node;
        public String tranceNum;
        public String bankName;
        public String cardType;
        public boolean isChosen;//是否选择该卡
        public String cardCheck;
        public String bindCxt;
        public String bizUserId;
        public String unionBankName;
    }
}
