/*
 * Carries a user's identity after registration: ids, phone, token, name, role and a list of permit
 * codes.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;


public class ColaCusResRegRespEntity extends BaseEntity {

    public ColaCusResRegRespEntity.DataBean data;

    public static class DataBean {
        public String userId;
        public String phone;
        public String token;
        public String userNum;
        public String colaNum;
        public String isCola;
        /**
         * permitList has no initializer, so it stays null until something assigns it.
         */
        public List<String> permitList;
        public String userName;
        public String userRole;
    }
}
