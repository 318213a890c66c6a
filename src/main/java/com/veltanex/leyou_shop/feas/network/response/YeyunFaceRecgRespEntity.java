/*
 * Real-name and signing check result. It holds the string flags realNameFlag and signFlag, a
 * flowId and a url. signedUserList reuses the user type from the signing-status response, so lists
 * from both responses share one class.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class YeyunFaceRecgRespEntity extends BaseEntity{

    /**
     * data : {"realNameFlag":"false","flowId":"f62615b8-c2c8-4715-8dce-4de84b2a3c32","signFlag":"false","url":"www.baidu.com"}
     */

    public DataBean data;

    public class DataBean implements Serializable {

        /**
         * realNameFlag : false
         * flowId : f62615b8-c2c8-4715-8dce-4de84b2a3c32
         * signFlag : false
         * url : www.baidu.com
         */

        public String realNameFlag;
        public String flowId;
        public String signFlag;
        public String url;
        public List<UserSignStatusRespEntity.DataBean.UserBean> signedUserList;
    }
}
