/*
 * Declares four plain constants that carry no fields or behaviour.
 */
package com.veltanex.leyou_shop.feas.enumm;

/**
 * 支付模式
 */
public enum PayMode {
    PLANTA, PLANTB, PLANTC, PLANTD
}
