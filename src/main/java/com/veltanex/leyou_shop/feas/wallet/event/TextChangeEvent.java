/*
 * Holds one card number string that is set at construction and can be changed through its setter.
 */
package com.veltanex.leyou_shop.feas.wallet.event;

public class TextChangeEvent {
    String cardNum;

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public TextChangeEvent(String cardNum) {
        this.cardNum = cardNum;
    }
}
