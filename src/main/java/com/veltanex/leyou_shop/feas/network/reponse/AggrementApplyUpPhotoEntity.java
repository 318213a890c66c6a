/*
 * One uploaded photo sent in an application, given as a type and a file path.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class AggrementApplyUpPhotoEntity {

    public String type;
    public String path;
}
