package com.veltanex.leyou_shop.feas.network.response;

public class FetchTokenRespEntity extends BaseEntity {
    /*{
        "success": "true",
            "errorMsg": "操作成功",
            "data": {
        "appId": "应用id",
                "appSign": "签名",
                "appToken": "token",
                "auth": {
            "nonce": "随机数",
                    "userId": "用户id",
                    "role": "角色",
                    "timestamp": 13位时间戳
        }
    }
    }*/
    public DataDTO data;

    public static class DataDTO {
        public String appId;
        public String appSign;
        public String appToken;
        public AuthDTO auth;

        public static class AuthDTO {
            public String nonce;
            public String role;
            /**
             * This is a long, not an int. Any 13-digit millisecond value, at least
             * 1,000,000,000,000, exceeds int's maximum of 2,147,483,647.
             */
            public long timestamp;
            public String userId;
        }
    }
}
