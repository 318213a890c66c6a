/*
 * Reply to a withdrawal captcha request: bizUserId, two order numbers and a confirmation URL.
 */
package com.veltanex.leyou_shop.feas.network.response;

/**
 * 提现验证码
 */
public class ActWalletMoveOutCaptchaRespEntity extends BaseEntity {

    public DataBean data;

    /**
     * Unlike most DataBean classes here, this one does not implement Serializable, so it cannot be
     * put in a Bundle as a Serializable on its own.
     */
    public static class DataBean {

        public String bizUserId;
        public String bizOrderNo;//机构流水号
        public String orderNo;//平台流水号
        public String confirmUrl;

    }
}
