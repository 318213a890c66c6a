/*
 * Holds one int, fixed after construction since no setter exists.
 */
package com.veltanex.leyou_shop.feas.event;

public class NumberProductEvent {

    private int number;

    public NumberProductEvent(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

}
