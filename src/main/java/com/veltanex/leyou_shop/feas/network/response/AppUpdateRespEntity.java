/*
 * Update check result: download URL, force flag, description, new version and system label.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class AppUpdateRespEntity extends BaseEntity {

    public DataBean data;


    public static class DataBean {

        public String url;
        public String createTime;
        /**
         * String flag; compare it as text.
         */
        public String isForce;
        public String description;
        public String id;
        public String newVersion;
        public String system;
    }
}
