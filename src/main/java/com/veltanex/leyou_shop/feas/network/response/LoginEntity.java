/*
 * Login response holder: data carries a token, user and store details, permission and role
 * strings, an isChangePwd flag, and a nested colaInfo block with menus and an opening-page block.
 * DataBean and every type nested in it implement Serializable. There is no logic, so each field is
 * null, or false or 0 for primitives, until set.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class LoginEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean implements Serializable {

        public String token;
        public String aboutUsUrl;
        public String serverCode;
        public String role;
        public String userRole;
        public String userId;
        public String userName;
        public String phone;
        public String userStatus;
        public String serverIP;
        public String servicePhone;
        public String status;
        public String rejectReason;
        public String signInUrl;
        public String storeName;
        public String userNum;
        public String address;
        public String userIntegral;
        public String isCola;
        public String zzsalesorg;
        public String zzpzcode;
        public String factoryPhone;
        public String isCater;
        public String isClerk;
        public String colaNum;
        public String permitList;
        public String orderFinishAppRole;
        /**
         * This is Integer rather than int, so it is null until set; unboxing it then throws
         * NullPointerException, so check for null before comparing it with an int.
         */
        public Integer isChangePwd;
        public String isAI;

        /**
         * Null until set, so read it only after a null check.
         */
        public ColaInfoBean colaInfo;

        public String isDsdPrice;
        public String isPrice;
        public String zzStoreDeliv; //1 直供    2 仓直供   3 配送 （判断我的订单查看物流）

        public static class ColaInfoBean implements Serializable {

            public String about;
            public String address;
            public String appRole;
            public String bapchaCode;
            public String ctp;
            public String customerName;
            public String fileUrl;
            /**
             * The element type is a wildcard, so items read back only as Object.
             */
            public List<?> giftList;
            public String gsbAmt;
            public String headPic;
            public String id;
            /**
             * Defaults to false until set.
             */
            public boolean isOpenPage;
            public String keleMoney;
            public List<MenuListBean> menuList;
            public String mobile;
            public String myRedPoint;
            public String name;
            public String newVerUrl;
            public OpenPageContentBean openPageContent;
            public String openPagePromotionId;
            /**
             * orderFinishAppRole and zzStoreDeliv also exist on the outer DataBean; nothing here
             * keeps the two copies equal.
             */
            public String orderFinishAppRole;
            public String salesAreaNo;
            public String signUrl;
            public String userName;
            public String zzStoreDeliv;

            public static class MenuListBean implements Serializable {

                public int num;
                public String type;
                public String value;
                public String key;

                /**
                 * The only constructor takes all four fields, so this class has no no-argument
                 * constructor.
                 */
                public MenuListBean(int num, String type, String value, String key) {
                    this.num = num;
                    this.type = type;
                    this.value = value;
                    this.key = key;
                }
            }

            public static class OpenPageContentBean implements Serializable {

                public String openButton;
                public String openContent;
                public String openPic;
            }
        }
    }

}
