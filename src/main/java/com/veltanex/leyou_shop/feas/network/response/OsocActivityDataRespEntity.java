package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

public class OsocActivityDataRespEntity extends BaseEntity {
    /**
     * {
     *     "code": "success",
     *     "data": {
     *         "qrCodeImgUrl": "",    //二维码链接
     *         "totalChargeOffCount": "8",     //总核销
     *         "totalIncome": "122",      //总收益
     *         "todayChargeOffCount": "1",     //今日核销次数
     *         "todayIncome": "1221"        //今日收益
     *     },
     *     "success": true
     * }
     */

    public DataBean data;

    /**
     * All counts and income values are strings, such as "8" and "122". qrCodeImgUrl may be empty,
     * so check it before loading the image.
     */
    public static class DataBean implements Serializable {
        public String qrCodeImgUrl;
        public String totalChargeOffCount;
        public String totalIncome;
        public String todayChargeOffCount;
        public String todayIncome;
    }
}
