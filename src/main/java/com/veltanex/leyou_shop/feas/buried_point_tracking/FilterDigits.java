/*
 * Strips everything except ASCII digits and dots: "¥1,299.50" becomes "1299.50".
 */
package com.veltanex.leyou_shop.feas.buried_point_tracking;

public class FilterDigits {
    public static String filterDigits(String input) {
        return input.replaceAll("[^0-9.]", "");
    }
}
