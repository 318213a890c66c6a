/*
 * Leaves data typed as Object, so callers must check its runtime type before casting.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class FanXingEntity extends BaseEntity {

    public Object data;
}
