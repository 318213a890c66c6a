/*
 * Holds a user's signing status: the data payload carries the signer's name and ID number, the
 * flow ID and the approval state. It also carries a list of users who have already signed.
 * DataBean and UserBean are Serializable, so a whole payload or one user can be passed on intact.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class UserSignStatusRespEntity extends BaseEntity{

    public DataBean data;

    public static class DataBean implements Serializable {

        /**
         * Prints every field except signedOther and aliasId, so two beans that differ only in
         * those fields log the same text.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "signed='" + signed + '\'' +
                    ", name='" + name + '\'' +
                    ", idCard='" + idCard + '\'' +
                    ", flowId='" + flowId + '\'' +
                    ", apprStatus='" + apprStatus + '\'' +
                    ", apprRemark='" + apprRemark + '\'' +
                    ", signedUserList=" + signedUserList +
                    '}';
        }

        public String signed;//是否已经签约
        public String name;//姓名
        public String idCard;//身份证号
        public String flowId;//经销商发起的流程ID
        public String apprStatus;//1审批通过  2审批中  3审批不通过

        public String apprRemark;//审批不通过所填写的不通过的原因

        public List<UserBean> signedUserList;

        public String signedOther;//不是本商户

        public String aliasId;

        public static class UserBean implements Serializable{
            public String customerUserId;

            public String customerId;

            public String customerCardId;

            public String name;

            public String idCard;

            /**
             * Defaults to false, so each user in a newly built list starts unselected unless the
             * payload sets this flag.
             */
            public boolean isSelect = false;//选中

        }
    }
}
