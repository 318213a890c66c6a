/*
 * Pairs one fault text with a selection flag that starts false.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class RepairEntity extends BaseEntity {
    public String string; // 故障信息
    public boolean isChoose = false; // 是否选中故障
}
