/*
 * Holds a phone check result: the phone, a nonce, an isCola flag, and UserInfoForConfirm with user
 * and store details. All fields are text.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

public class PhoneTestRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean implements Serializable{

        public String phone;
        public String nonce;
        //区分是不是是饮料
        public String isCola;
        public UserInfoForConfirm userInfo;
        public static class UserInfoForConfirm implements Serializable{
            public String userName;
            public String userNum;
            public String storeName;
            public String phone;
            public String address;
        }

    }
}
