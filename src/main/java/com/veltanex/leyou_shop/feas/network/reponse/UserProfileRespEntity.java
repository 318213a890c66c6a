/*
 * Holds one user's profile in DataBean, and every field is a String, so numeric or date values
 * such as birthday must be parsed by callers.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class UserProfileRespEntity extends BaseEntity {


    public DataBean data;

    public static class DataBean {
        public String id;
        public String isFirstNum;
        public String headImage;
        public String phone;
        public String userName;
        public String birthday;
        public String userNum;
        public String gender;
        public String receiveAddress;
        public String userId;
        public String colaNum;
        public String storeName;
        public String registerAddress;
    }
}
