package com.veltanex.leyou_shop.feas.util;

import android.app.AlertDialog;
import android.widget.RadioGroup;

/**
 * The sort dialog of the rebate lists (UiUtils.showRebateSortDialog): the radio group's changes
 * and the confirm button.
 */
public interface OnRadioCheckChangeListener extends RadioGroup.OnCheckedChangeListener {

    void onBtnSureClick(AlertDialog dialog);
}
