/*
 * Models the login reply: data carries the session token, user identity, role and permission flags
 * and store details, with an optional colaInfo block holding account amounts, an ordered menu,
 * popup content and a gift list. Every nested class implements Serializable, so the DataBean tree
 * can go through Java serialization provided the list instances and giftList elements are
 * serializable as well. Scalar values are Strings except the boxed isChangePwd, the int menu num
 * and the boolean isOpenPage.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.List;

/**
 * 登录响应参数
 */
public class LoginEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean implements Serializable{

        public String token;
        public String userName;
        public String userRole;
        public String userId;
        public String serverIP;
        public String signInUrl;
        public String serverCode;
        /**
         * Boxed Integer, so it stays null when never assigned, and unboxing it into an int then
         * throws NullPointerException; test for null first.
         */
        public Integer isChangePwd;
        public String isClerk;
        public String storeName;
        public String colaNum;
        public String phone;
        public String status;
        public String rejectReason;
        public String isCola;
        public String isCater;
        public String isAI;
        public String permitList;
        public String orderFinishAppRole;
        public String servicePhone;//客服电话
        public String aboutUsUrl;//关于我们
        public String userIntegral;//用户积分

        public String userStatus;

        public String zzStoreDeliv;//芝珍武汉分销商标识(0是直营  1是分销商自定义  2是分销商直营)
        public String zzpzcode;
        public ColaInfoBean colaInfo;
        public String userNum; //用于第三方自定义登录态

        /**
         * Reached through DataBean.colaInfo, which stays null unless assigned, so guard it before
         * reading keleMoney, menuList or the popup fields.
         */
        public static class ColaInfoBean implements Serializable {
            /**
             * ctp : ZF01
             * id : 4
             * keleMoney : 5000.00
             * zzStoreDeliv:芝珍武汉分销商标识(0是直营  1是分销商自定义  2是分销商直营)
             */

            public String customerName;
            public String ctp;
            public String id;
            public String name;
            public String mobile;
            public String keleMoney;
            public String gsbAmt;//股市宝归集款
            public String headPic; //头像
            public String signUrl; //签到路径
            public String appRole;//权限角色
            public String address;//地址
            /**
             * Independent of DataBean.zzStoreDeliv, as are orderFinishAppRole and userName below;
             * code must read the copy at the level the reply fills.
             */
            public String zzStoreDeliv;//芝珍武汉分销商标识(0是直营  1是分销商自定义  2是分销商直营)
            public List<MenuListBean> menuList;//菜单
            public String bapchaCode;//大区编号
            public String myRedPoint;

            /**
             * 为了有序展示，构造器传递参数设定
             */
            public static class MenuListBean implements Serializable {
                public int num;
                public String type;   //是否跳转到当前页
                public String value; //显示内容
                public String key;

                /**
                 * Being the only constructor, it removes Java's implicit no-argument one, so every
                 * entry must be built with all four values.
                 */
                public MenuListBean(int num, String type, String value, String key) {
                    this.num = num;
                    this.type = type;
                    this.value = value;
                    this.key = key;
                }
            }

            public String newVerUrl;
            public String salesAreaNo;//销售大区编码
            public String orderFinishAppRole;
            /**
             * 是否开启打赏
             */
            public boolean isOpenPage;
            /**
             * 首页打赏弹窗
             */
            public OpenPageContentBean openPageContent;
            public String openPagePromotionId;
            public String about;
            public String userName;
            public String fileUrl;
            /**
             * Element type is left open, so each element's runtime type must be checked before
             * casting it.
             */
            public List<?> giftList;

            public static class OpenPageContentBean implements Serializable {
                /**
                 * openContent : test
                 * openButton : 确定
                 * openPic : test
                 */

                public String openContent;
                public String openButton;
                public String openPic;
            }
        }
    }
}
