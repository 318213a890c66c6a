/*
 * Plain pair of a file path and type, with no BaseEntity fields.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class AggrementApplyUpPhotoEntity {

    public String path;
    public String type;

}
