package com.veltanex.leyou_shop.feas.listener;

/**
 * Buttons of the quantity dialog (UiUtils.showChangeProductNumDialog).
 */
public interface ChangeNumListener {

    void onLeftClick();

    /**
     * @param num          the text typed in the dialog
     * @param changeNumber the typed number minus the default number
     */
    void onRightClick(String num, int changeNumber);
}
