/*
 * Pairs a value string with a text string, passed to the constructor in that order.
 */
package com.veltanex.leyou_shop.feas.network.bean;

public class LocationSelectBean {
    public LocationSelectBean(String value, String text) {
        this.value = value;
        this.text = text;
    }

    public String value;
    public String text;

}
