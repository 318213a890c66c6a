package com.veltanex.leyou_shop.feas.listener;

/**
 * The two buttons of a dialog.
 */
public interface OnDialogButtonClickListener {

    void onLeftButtonClick();

    void onRightButtonClick();
}
