/*
 * Groups a name, id, count, price, picture and spec into public mutable fields.
 */
package com.veltanex.leyou_shop.feas.event;

@SuppressWarnings("all")
public class YdSuggestOrderCreateDetailAddEvent {
    public String name;
    public String id;
    public int count;
    public String price;
    public String pic;
    public String spec;

    /**
     * Spec comes before price and pic here, unlike the field order.
     */
    public YdSuggestOrderCreateDetailAddEvent(String name, String id, int count, String spec, String price, String pic) {
        this.name = name;
        this.id = id;
        this.count = count;
        this.price = price;
        this.pic = pic;
        this.spec = spec;
    }
}
