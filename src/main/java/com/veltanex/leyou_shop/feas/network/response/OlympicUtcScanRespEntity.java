/*
 * Returns a scan result as one string in data, with no nested bean.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class OlympicUtcScanRespEntity extends BaseEntity{
    public String data;
}
