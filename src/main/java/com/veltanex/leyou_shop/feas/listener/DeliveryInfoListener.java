package com.veltanex.leyou_shop.feas.listener;

/**
 * Buttons of the delivery man dialog (UiUtils.showDeliveryManDialog).
 */
public interface DeliveryInfoListener {

    void onLeftClick();

    void onRightClick(String name, String phone);
}
