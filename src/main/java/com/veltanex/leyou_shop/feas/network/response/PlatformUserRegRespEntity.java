/*
 * Extends BaseEntity with data holding the user's phone, name, number, role, id, token and a
 * permission list, all as strings.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class PlatformUserRegRespEntity extends BaseEntity {

    public DataBean data;



    public static class DataBean {

        public String colaNum;
        public String isCola;
        public String phone;
        public String token;
        public String userName;
        public String userNum;
        public String userRole;
        public String userId;
        public List<String> permitList;



    }
}
