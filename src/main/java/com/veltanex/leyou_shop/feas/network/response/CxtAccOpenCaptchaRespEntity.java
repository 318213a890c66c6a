/*
 * Response holder whose only payload is a nested DataBean carrying one string, signSeqNo.
 */
package com.veltanex.leyou_shop.feas.network.response;

//短信验证码，验证后获取签约信息的seqno号
public class CxtAccOpenCaptchaRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        public String signSeqNo;
    }

}
