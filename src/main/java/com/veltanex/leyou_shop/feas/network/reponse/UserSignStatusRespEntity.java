/*
 * Describes a signing status: the signed flag, the approval state and remark, identity fields, and
 * a list of signed users, each of which carries a selection flag.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.List;

public class UserSignStatusRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean implements Serializable {
        public String signed;//0:未签约，1:已经签约

        public String name;

        public String idCard;

        public String flowId;

        public List<UserBean> signedUserList;

        //0 未申请 1 审核中 2 已通过 3 人工审核 4 已驳回(去重签约)
        public String apprStatus;
        public String apprRemark;

        public String aliasId;

        public String signedOther;

        public static class UserBean implements Serializable{
            /**
             * Defaults to false, so a newly built UserBean stays unselected until something sets
             * the flag.
             */
            public boolean isSelect=false;

            public String name;

            public String idCard;

            public String customerCardId;

            public String customerUserId;

            public String customerId;
        }

        /**
         * Prints signed, name, idCard, flowId, apprStatus, apprRemark and signedUserList, but
         * leaves out aliasId and signedOther. UserBean has no toString override of its own, so
         * list entries print with the default Object form.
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
    }
}
