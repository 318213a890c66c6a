/*
 * Holds a response listing payment configurations. Each is a PaymentConfig with its customer
 * scope, active window, user cards and a detailList of UserPayStyle entries. UserPayStyle adds UI
 * state on top of its server fields: isExpanded starts true, isGroupSelected starts false, and a
 * Cards list is set through setCards. Both nested classes are inner, not static, so each instance
 * is tied to an enclosing UserPayStyleEntity.
 */
package com.veltanex.leyou_shop.feas.activity.newpay.entity;

import com.veltanex.leyou_shop.feas.network.response.BaseEntity;

import java.util.List;

public class UserPayStyleEntity extends BaseEntity {

    public List<PaymentConfig> data;

    /**
     * Being non-static, a PaymentConfig can only be built from an outer instance, as in entity.new
     * PaymentConfig().
     */
    public class PaymentConfig {
        public Long id;
        public String factoryCode;
        public String customerType;
        public String customerChannel;
        public String customerSubChannel;
        public String createBy;
        public String updateBy;
        public String createTime;
        public String updateTime;
        public String startTime;
        public String endTime;
        public String paymentCategory;

        public List<BankCardInfo> userCards;
        /**
         * status is a nullable Integer, while isDel is a primitive int that defaults to 0.
         */
        public Integer status;
        public int isDel;

        public List<UserPayStyle> detailList;

    }

    /**
     * 内部类，用于展示结果
     */
    public class UserPayStyle {

        public Long id;
        public Long configId;
        public String factoryCode;
        public String paymentType; //支付方式
        public String paymentChannel;//支付通道
        public Integer sort; // 排序
        /**
         * These flags are Integer and may be null; unboxing a null one into an int throws
         * NullPointerException.
         */
        public Integer isDefault; //  是否默认支付
        public Integer display; //  是否展示
        public Integer enable; //启用状态
        public Integer isDel;
        public String createBy; //创建人
        public String updateBy; //更新人
        public String createTime; //创建时间
        public String updateTime; //更新时间
        /**
         * Starts expanded, so a newly built entry shows open until setExpanded(false) is called.
         */
        public boolean isExpanded = true;
        public boolean isGroupSelected;
        public boolean isExpanded() {
            return isExpanded;
        }

        public void setExpanded(boolean expanded) {
            isExpanded = expanded;
        }
        public boolean isGroupSelected() {
            return isGroupSelected;
        }

        public void setGroupSelected(boolean isGroupSelected) {
            this.isGroupSelected = isGroupSelected;
        }

        /**
         * Held apart from PaymentConfig.userCards. setCards stores the given list itself, not a
         * copy.
         */
        public List<BankCardInfo> Cards;

        public List<BankCardInfo> getCards() {
            return Cards;
        }

        public void setCards(List<BankCardInfo> cards) {
            Cards = cards;
        }

    }
}
