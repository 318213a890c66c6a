/*
 * Holds an ICBC pay-type response whose data carries an amount string and a list of
 * BankCardListBean cards. Each card bean may carry a nested BankItem, and its display getters
 * prefer that bank's icon and name over the bean's own logo and bankName. Chosen state is tied to
 * isDefault, so choosing a card also marks it default on that bean.
 */
package com.veltanex.leyou_shop.feas.activity.newpay.entity;

import com.veltanex.leyou_shop.feas.network.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class ICBCPayTypeListEntity extends BaseEntity {


    public ICBCPayType data;


    static public class ICBCPayType implements Serializable {

        public String icbcPayNotSmsAmount;
        public List<BankCardListBean> bankCardList;


    }

    static public class BankCardListBean implements Serializable {

        public String name;
        public String idCard;
        public String bankCardNo;
        public String bankName;

        public String userCardsId;
        public String key;
        public String value;
        public String payType;
        public String cardType;
        public String logo;
        public String certType;
        public String phone;
        public String activityName;
        public String activityDesc;
        public String agreementNo;
        public int isDefault;

        public BankItem bank;
        public boolean isChosen;
        public int orderby;
        public int display;

        /**
         * Sets only the four identity fields; the rest start as null, 0 or false, so getLogo
         * returns logo until bank or logo is set.
         */
        public BankCardListBean(String name, String idCard, String bankCardNo, String bankName) {
            this.name = name;
            this.idCard = idCard;
            this.bankCardNo = bankCardNo;
            this.bankName = bankName;
        }

        /**
         * A non-null bank always wins, even when logo has also been set.
         */
        public String getLogo() {
            if (bank != null) {
                return bank.icon;
            }
            return logo;

        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getBankName() {
            if (bank != null) {
                // Appends cardType straight after the bank name with no separator, and ignores the
                // bankName field.
                return bank.name + cardType;
            }
            return bankName;

        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public boolean isChosen() {
            // True if either flag is set. A bean that arrives with isDefault 1 reads as chosen
            // until setChosen(false) clears both flags.
            return isChosen || isDefault == 1;
        }

        public void setChosen(boolean chosen) {
            isChosen = chosen;
            isDefault = chosen ? 1 : 0;
        }
    }
}
