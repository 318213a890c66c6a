/*
 * Wraps a single int position in a public, mutable field.
 */
package com.veltanex.leyou_shop.feas.event;

public class EventRemoveDFKOrderByPos {
    public int intPos;
    public EventRemoveDFKOrderByPos(int intPos) {
        this.intPos = intPos;
    }
}
