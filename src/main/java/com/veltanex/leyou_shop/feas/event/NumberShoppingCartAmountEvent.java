/*
 * Holds one int set by the constructor and read only through getNumber.
 */
package com.veltanex.leyou_shop.feas.event;

public class NumberShoppingCartAmountEvent {

    private int number;

    public NumberShoppingCartAmountEvent(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

}
