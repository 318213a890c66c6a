/*
 * Ties each constant to a JSON file name, read through the public value field.
 */
package com.veltanex.leyou_shop.feas.enumm;

/**
 * Lotti动画枚举
 */
public enum LottieAnimation {
    HOME("shouye.json"), PRO("fenlei.json"), CART("gouwuche.json"), MINE("wode.json");

    public String value;

    LottieAnimation(String value) {
        this.value = value;
    }
}
