/*
 * One-field reply judged by BaseEntityKhh's success flag; isDraw is a string flag that nothing
 * here parses.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class KhhGetGiftEntity extends BaseEntityKhh {

    public String isDraw;
}
