/*
 * Holds the same four string fields as PhotoBean's text fields, without the bitmap or file and
 * without extending BaseEntity.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class IntegralTaskPhotoSubmit {

    public String imgUrl;
    public String echoUrl;
    public String id;
    public String detailDescription;
}
