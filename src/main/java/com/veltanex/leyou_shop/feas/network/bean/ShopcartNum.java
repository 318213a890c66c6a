/*
 * Carries one count value, held as a string, set at construction.
 */
package com.veltanex.leyou_shop.feas.network.bean;

public class ShopcartNum {

    public ShopcartNum(String num) {
        this.num = num;
    }
    public String num;
}
