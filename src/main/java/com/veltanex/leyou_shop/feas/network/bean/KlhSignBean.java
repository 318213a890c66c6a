/*
 * Holds an agreement URL and a status code, both as strings.
 */
package com.veltanex.leyou_shop.feas.network.bean;

public class KlhSignBean {

    public String agreementUrl;
    //1-待签约,2-已签约审核中,3-驳回再签,4-签约成功
    public String status;

}
