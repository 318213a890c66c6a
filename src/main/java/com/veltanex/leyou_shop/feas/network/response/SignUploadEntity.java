/*
 * Extends BaseEntityZKT and adds a result string and a target id.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class SignUploadEntity extends BaseEntityZKT {
    public String result;
    public String targetId;
}
