package com.veltanex.leyou_shop.feas.listener;

/**
 * Called by PasswordView when all digits are typed.
 */
public interface OnPasswordInputFinish {

    void inputFinish();
}
