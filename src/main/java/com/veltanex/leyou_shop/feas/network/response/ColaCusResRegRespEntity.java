/*
 * Carries a token, user identity fields and a list of permission strings.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class ColaCusResRegRespEntity extends BaseEntity {
    public DataBean data;

    public static class DataBean {
        public String token;
        public String isCola;
        public String userName;
        public String colaNum;
        public String userNum;
        public String userRole;
        public String userId;
        public String phone;
        /**
         * Has no initializer, so it is null until assigned.
         */
        public List<String> permitList;
    }

}
