/*
 * Plain holder for one task photo: a description, an image URL, an echo URL and an id.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

/**
 * 描述：   任务图片详请回显图片
 */

public class IntegralTaskPhotoSubmit {

    public String detailDescription;
    public String imgUrl;
    public String echoUrl;
    public String id;
}
