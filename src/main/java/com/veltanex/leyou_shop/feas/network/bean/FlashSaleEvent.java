/*
 * Event carrying a page number, fixed at construction and read through its getter.
 */
package com.veltanex.leyou_shop.feas.network.bean;

public class FlashSaleEvent {

    private int currentPage;

    public FlashSaleEvent(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

}
