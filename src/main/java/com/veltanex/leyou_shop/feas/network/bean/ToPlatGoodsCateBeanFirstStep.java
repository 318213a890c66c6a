/*
 * Carries a single sort string, set through the constructor.
 */
package com.veltanex.leyou_shop.feas.network.bean;

public class ToPlatGoodsCateBeanFirstStep {

    public ToPlatGoodsCateBeanFirstStep(String sort) {
        this.sort = sort;
    }
    public String sort;
}
