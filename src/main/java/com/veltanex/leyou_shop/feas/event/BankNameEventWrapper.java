/*
 * Carries a bank name and an id together as one mutable object.
 */
package com.veltanex.leyou_shop.feas.event;

public class BankNameEventWrapper {
    public String bankName;
    public String id;

    public BankNameEventWrapper(String bankName, String id) {
        this.bankName = bankName;
        this.id = id;
    }
}
