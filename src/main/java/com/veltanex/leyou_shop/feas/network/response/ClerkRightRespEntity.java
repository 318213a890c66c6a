/*
 * Lists permissions by code and name.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class ClerkRightRespEntity extends BaseEntity {
    public List<DataBean> data;

    public static class DataBean {
        public String permitCode;
        public String permitName;
        /**
         * Starts false, as a selection flag beside the received fields.
         */
        public boolean isChosen = false;

    }
}
