/*
 * Carries a token, user identity fields, a role and a list of permit strings. permitList stays
 * null, not empty, when nothing assigns it.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class PlatformUserRegRespEntity extends BaseEntity {

    public DataBean data;


    public static class DataBean {

        public String token;
        public String colaNum;
        public String phone;
        public String isCola;
        public String userId;
        public String userRole;
        public String userName;
        public String userNum;
        public List<String> permitList;

    }
}
