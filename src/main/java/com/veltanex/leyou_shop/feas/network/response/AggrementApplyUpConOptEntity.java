/*
 * Plain holder of a type, amount, standard and required flag; it does not extend BaseEntity, so it
 * has no code or isSuccess.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class AggrementApplyUpConOptEntity {

    public String type;
    public String amt;
    public String standard;
    public String isReq;

}
