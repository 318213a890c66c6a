/*
 * Carries a nonce, a phone, an isCola flag and a nested user record of name, phone, number, store
 * name and address. Both nested levels implement Serializable.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;

public class PhoneTestRespEntity extends BaseEntity {

    public DataBean data;


    public static class DataBean implements Serializable {

        public String nonce;
        public String isCola;
        public UserInfoForConfirm userInfo;
        public String phone;


        /**
         * Must stay Serializable because DataBean holds it as a field, and Java serialization of
         * DataBean would fail on a non-null field that is not.
         */
        public static class UserInfoForConfirm implements Serializable {

            public String userName;
            public String phone;
            public String userNum;
            public String storeName;
            public String address;
        }
    }
}
