/*
 * Holds the signing and real-name states, a URL, a flow id and the signed users. It reuses
 * UserBean from UserSignStatusRespEntity, so both responses share one user type.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.List;

public class YeyunFaceRecgRespEntity extends BaseEntity {


    public DataBean data;

    public class DataBean implements Serializable{

        public String signFlag;    // 是否签署合同 1-已绑卡已签署，2-已经签署，其他的话是1-未实名，2-未绑卡，3-未签约，
        public String realNameFlag; // 是否实名，0-不用实名  1-实名
        public String url;
        public String flowId;

        public List<UserSignStatusRespEntity.DataBean.UserBean> signedUserList;

    }
}
