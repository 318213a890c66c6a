/*
 * Declares an empty class whose instances carry no data at all.
 */
package com.veltanex.leyou_shop.feas.event;

public class TabCateSwitchToACTEvent {

}
