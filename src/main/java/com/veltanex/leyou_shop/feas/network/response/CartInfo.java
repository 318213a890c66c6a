/*
 * Wraps the older cart response, of which only the nested row types are shown. ItemsBean carries
 * title, price and quantity as text, plus a selection flag that only the app sets.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

/**
 * 旧版购物车数据
 */
public class CartInfo extends BaseEntity {

    public static class DataBean implements Serializable {

        public static class ItemsBean implements Serializable {
            private String title;
            /**
             * Price and quantity are strings, so callers must parse them before doing arithmetic.
             */
            private String price;
            private String num;
            /** 是否选中（本地状态） */
            private boolean ischeck;

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }

            public String getNum() {
                return num;
            }

            /**
             * The getter is named ischeck(), not isIscheck(), so any lookup by getter name has to
             * use this exact name.
             */
            public boolean ischeck() {
                return ischeck;
            }

            public void setIscheck(boolean ischeck) {
                this.ischeck = ischeck;
            }
        }
    }
}
