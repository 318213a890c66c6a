/*
 * Describes one sign-in item: display text, image, its sign id, a status code and the button
 * label. DataBean is Serializable, so it can be passed on its own without the response around it.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import com.veltanex.leyou_shop.feas.network.response.BaseEntity;

import java.io.Serializable;

public class KeleSignDetailRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean implements Serializable {

        public String title;
        public String descr;
        public String pic;
        public String signId;//签到id

        /**
         * 签到状态（1已签到，2可签到，3未到时间签到）
         */
        public String signStatus;
        /**
         * Sent as its own field, separate from signStatus; nothing here derives the label from the
         * status.
         */
        public String signButtonText;
    }
}
