/*
 * Same shape as the first-step class: one sort string from the constructor.
 */
package com.veltanex.leyou_shop.feas.network.bean;

public class ToPlatGoodsCateBeanSecondStep {

    public ToPlatGoodsCateBeanSecondStep(String sort) {
        this.sort = sort;
    }
    public String sort;
}
