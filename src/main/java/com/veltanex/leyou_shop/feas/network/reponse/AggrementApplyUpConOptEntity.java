/*
 * One contract option sent in an application, made of a type, an amount string and a standard
 * code.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class AggrementApplyUpConOptEntity {

    public String type;
    public String amt;
    public String standard;//类型1固定2浮动3返点4专柜费
}
