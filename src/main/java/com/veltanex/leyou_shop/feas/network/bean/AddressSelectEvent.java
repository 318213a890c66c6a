/*
 * Wraps one address entry from the address list response so a chosen address travels as a single
 * event object.
 */
package com.veltanex.leyou_shop.feas.network.bean;

import com.veltanex.leyou_shop.feas.network.response.AddrListRespEntity;

public class AddressSelectEvent  {
    public AddrListRespEntity.DataBean addr;

    public AddressSelectEvent(AddrListRespEntity.DataBean addr) {
        this.addr = addr;
    }

}
