/*
 * Bundles four strings and a boolean into an immutable object: every field is final and set once
 * by the constructor, and the getters are the only way to read them.
 */
package com.veltanex.leyou_shop.feas.event;

public class FirstEvent {

    private final String msg;
    private final String key;
    private final String id;
    private final String platPrice;
    private final boolean boolIsColaTarget;
    /**
     * Arguments are stored as given, with no null or format checks.
     */
    public FirstEvent(String msg, String key, String id, String platPrice,
                      boolean boolIsColaTarget) {
        this.msg = msg;
        this.key = key;
        this.id = id;
        this.platPrice = platPrice;
        this.boolIsColaTarget = boolIsColaTarget;
    }

    public String getMsg() {
        return msg;
    }

    public String getPlatPrice() {
        return platPrice;
    }

    public String getKey() {
        return key;
    }

    public String getId() {
        return id;
    }

    public boolean getIsColaTarget() {
        return boolIsColaTarget;
    }
}
