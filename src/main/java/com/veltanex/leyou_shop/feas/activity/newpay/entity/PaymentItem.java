/*
 * Models one selectable payment row. Name, detail text and icon id are fixed at construction, and
 * only the selected flag can change afterwards.
 */
package com.veltanex.leyou_shop.feas.activity.newpay.entity;

// 支付项数据模型
public class PaymentItem {
    private String name;
    private String detail;
    private int iconResId;
    private boolean isSelected;

    private String id;
    private String code;
    private String source;

    public PaymentItem(String name, String detail, int iconResId, boolean isSelected) {
        this.name = name;
        this.detail = detail;
        this.iconResId = iconResId;
        this.isSelected = isSelected;
    }

    public String getName() {
        return name;
    }

    public String getDetail() {
        return detail;
    }

    public int getIconResId() {
        return iconResId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Changes only this item's flag; nothing here unselects other items.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
