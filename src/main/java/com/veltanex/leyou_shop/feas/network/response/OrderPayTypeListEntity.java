/*
 * Holds the pay-channel response. OrderPayTypeBean lists the available channels as OrderPayType
 * and the bound bank cards as BankCardListBean, together with customer, balance and verification
 * fields. getLogo and getBankName prefer the nested BankItem when it is present. Selection state
 * lives in two fields that setChosen updates together.
 */
package com.veltanex.leyou_shop.feas.network.response;

import com.veltanex.leyou_shop.feas.activity.newpay.entity.BankItem;

import java.io.Serializable;
import java.util.List;

public class OrderPayTypeListEntity extends BaseEntity {

    public OrderPayTypeBean data;

    public static class OrderPayTypeBean implements Serializable {
        //支付渠道可用列表
        public List<OrderPayType> payTypeList;
        //C端客户Id
        public String customerId;
        //C端客户名称
        public String customerName;
        //业务用户id
        public String bizUserId;
        //用户余额
        public String balance;
        //工行免短信支付金额
        public String icbcPayNotSmsAmount;

        public List<BankCardListBean> bankCardList;

        //查询订单返回字段-保存成功可获取--此时才有支付信息
        public String storeId; //门店Id
        public String total; //应付款：查询支付量

        /**
         * int flag; an absent key gives 0.
         */
        public int isOpenAccount;//是否开户

        //会员信息标识
        public String memberInfoId;
        public String memberSource; //会员等级
        public String payMemberType;// 是否是普通会员卡
        //用户上传图片审核结果回显
        public String ocrIdcardComparisonResult;//身份证核对结果
        public String ocrRegnumComparisonResult;//营业执照核对结果

        public String isBindPhone;//是否绑定手机号
        /**
         * Seconds as text: "1400" is 23 minutes 20 seconds. Parse it before counting down.
         */
        public String remainingTime;//支付倒计时  格式例子：1400 单位：秒
        public String paySource;

        public static class BankCardListBean implements Serializable {
            public String agreementNo;

            public String logo;
            public String phone;
            public String bankName;
            public boolean isChosen;
            public String bankCardNo;
            public String idCard;
            public String name;

            public String activityName;
            public String activityDesc;

            //-------以上应传给行内支付使用的字段---------------
            public String key;
            public String value;
            //最新字段-仅支持支付使用
            public int isDefault;

            public String cardType;
            public String certType;
            public BankItem bank;

            public int display;
            public int orderby;

            public String userCardsId;
            public String payType;

            /**
             * Only constructor; sets the four identity fields. The rest stay null or 0, so
             * isDefault is 0 and isChosen() returns false until setChosen(true).
             */
            public BankCardListBean(String name, String idCard, String bankCardNo, String bankName) {
                this.name = name;
                this.idCard = idCard;
                this.bankCardNo = bankCardNo;
                this.bankName = bankName;
            }

            /**
             * Returns bank.icon when bank is set, else the logo field; setLogo has no visible
             * effect while bank is non-null.
             */
            public String getLogo() {
                return bank != null ? bank.icon : logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            /**
             * With bank set, returns bank.name followed directly by cardType with no separator,
             * e.g. "Bank" and "Credit" give "BankCredit"; otherwise returns the bankName field.
             */
            public String getBankName() {
                return bank != null ? bank.name + cardType : bankName;
            }

            public void setBankName(String bankName) {
                this.bankName = bankName;
            }

            /**
             * True if the isChosen flag is set or isDefault equals 1, so a card marked default by
             * the server reads as chosen without any call. Reading the public field directly skips
             * the isDefault check.
             */
            public boolean isChosen() {
                return isChosen || isDefault == 1;
            }

            /**
             * Writes both fields so they agree; setChosen(false) also clears isDefault, which lets
             * a default card be deselected.
             */
            public void setChosen(boolean chosen) {
                isChosen = chosen;
                isDefault = chosen ? 1 : 0;
            }
        }

        public static class OrderPayType implements Serializable {
            public String key;
            public String value;
            public boolean isCheck;
            public String activityName;
            public String activityDesc;

            /**
             * Capitalised field wrapped by getCards and setCards; it starts null.
             */
            public List<BankCardListBean> Cards;

            public List<BankCardListBean> getCards() {
                return Cards;
            }

            public void setCards(List<BankCardListBean> cards) {
                Cards = cards;
            }

            public OrderPayType(String key, String value, boolean isCheck, String activityName, String activityDesc) {
                this.key = key;
                this.value = value;
                this.isCheck = isCheck;
                this.activityName = activityName;
                this.activityDesc = activityDesc;
            }

            /**
             * Shorter form leaves activityName, activityDesc and Cards null.
             */
            public OrderPayType(String key, String value, boolean isCheck) {
                this.key = key;
                this.value = value;
                this.isCheck = isCheck;
            }

        }
    }
}
