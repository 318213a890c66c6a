/*
 * Carries no data; receiving an instance of this type is itself the signal.
 */
package com.veltanex.leyou_shop.feas.network.bean;

/**
 * 地址列表刷新标记
 */
public class AddrListRefreshEvent {

    public AddrListRefreshEvent() {
    }
}
