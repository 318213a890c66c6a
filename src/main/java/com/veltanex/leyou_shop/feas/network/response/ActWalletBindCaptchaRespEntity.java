/*
 * Result of requesting a bind captcha: bizUserId, the bound flag, tranceNum and a transaction
 * timestamp.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

public class ActWalletBindCaptchaRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean implements Serializable {

        public String bizUserId;
        /**
         * 1:已绑定，0：未绑定
         */
        public String isBind;
        public String tranceNum;
        /**
         * 时间戳
         */
        public String transDate;
    }
}
