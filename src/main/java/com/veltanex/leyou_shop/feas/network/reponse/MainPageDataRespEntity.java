package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

/**
 * 主页三菜单响应数据
 */

public class MainPageDataRespEntity extends BaseEntity {


    /**
     * data : {"permission":{"sign":"1","carousel":"1","favorite":"1","newProduct":"1","lottery":"1","activity":"1","agreement":"1"}}
     */

    public DataBean data;

    public static class DataBean {

        public String payModel;                    //存在时:预购模式提交订单字段为  payModel:可滑动 滑动一侧为 payWayAgast:全款 另一侧为 payWayFix:定金

        //当前时间
        public String showTime;

        /**
         * 菜单
         */
        public List<MenuListBean> menuList;
        /**
         * 轮播
         */
        public List<CarouselListBean> carouselList;

        public PermissionBean permission;
        /**
         * 抽奖
         */
        public List<LotteryListBean> lotteryList;
        /**
         * 分销拼团
         */
        public List<GroupBuy> aBulk;

        /**
         * 分销团购
         */
        public List<ProductListEntity.ProductList> ai; // 返回的是普通商品json

        /**
         * 限量秒杀 s
         */
        public FlashSale secKill;

        /**
         * 会销菜单默认获取一级默认菜单
         */
        public static class MenuListBean {
            /**
             * menuName : 我的门店
             * permission : 1
             * sortNo : 5
             * img : xxxxxx
             * type:1 生态；2 福利专区；3 精选专区；4分销专区；5团购专区；6购物车；7订单
             * url:type为6或7时生效 ture或false  跳转
             */

            public String menuName;
            public String permission;
            /**
             * Sort order as text. Compared as strings, "10" comes before "5", so parse it to a
             * number before sorting.
             */
            public String sortNo;
            public String img;
            public String type;
            public String url;
        }

        /**
         * 是否有此权限 1：有
         * sign//签到
         * carousel//轮播
         * favorite//心愿
         * newProduct//新品
         * lottery//抽奖
         * activity//活动
         * agreement//合约
         */
        public static class PermissionBean {
            /**
             * Each flag is a string; compare it with "1". A missing key leaves null, which is not
             * "1".
             */
            public String sign;
            public String carousel;
            public String favorite;
            public String newProduct;
            public String lottery;
            public String agreement;
            public String activity;
        }

        /**
         * type:0商品详情 1会销团购 2限量秒杀 3分销拼团 4分销详情 5跳转小程序 6自定义链接 7优惠券详情
         */
        public static class CarouselListBean {
            public String title;
            public String miniProgramId;
            public String picture;
            public String url;
            public String type;
            public String proId;
            public String homePages;
            public String isCola;   //是否是分销
        }

        /**
         * 抽奖
         */
        public static class LotteryListBean {
            public String lotteryId;
            public String type;
            public String title;
            public String picture;
            public String url;

        }

        /**
         * 会销:限量秒杀
         */
        public static class FlashSale {
            public String id;        //活动id 开启也给 后面调商品页面传
            public String name;      //活动名称
            public String date;      //日期 比如03.23
            public String startTime; //活动开始时间
            public String endTime;   //活动结束时间
            public String activityStatus;//活动状态 0 未开始 1 进行中 2 已结束
            /**
             * Same field set as GroupBuy.SkuList, but a separate class; changing one does not
             * change the other.
             */
            public List<SkuList> skuList;

            public static class SkuList {
                public String id;
                public String activityId;//活动id
                public String productId;
                public String sku;
                public String skuName;         //商品名
                public String skuPackage;         //包装规格
                public String skuBrand;         //品牌
                public String spec;         //规格
                public String inventory;         //库存
                /**
                 * inventory and currentInventory are both strings; parse them before comparing,
                 * and expect null when absent.
                 */
                public String currentInventory;         //当前库存
                public String taste;         //口味
                /**
                 * price and odpPrice are text; parse both as decimals before comparing or
                 * subtracting them.
                 */
                public String price;         //原价
                public String limitation;         //限购条数
                public String odpPrice;         //预报价格
                public String picture; //图片

            }

            /**
             * 开始时间距离当前时间差 毫秒 s
             */
            public String differTime;
        }


        /**
         * 分销:拼团
         */
        public static class GroupBuy {
            public String id;                //活动id
            public String bulkName;                   //活动名称
            public String startTime;                   //开始时间
            public String endTime;                   //结束时间
            /**
             * Compare with "0", "1" and "2" as strings, the same codes as
             * FlashSale.activityStatus.
             */
            public String activityStatus; //活动状态 0 未开始 1 进行中 2 已结束

            /**
             * 开始时间距离当前时间差 毫秒 s
             */
            public String differTime;


            /**
             * The list stays null, not empty, when the key is absent.
             */
            public List<SkuList> skuList;

            public static class SkuList {
                public String id;
                public String activityId;//活动id
                public String productId;
                public String sku;
                public String skuName;         //商品名
                public String skuPackage;         //包装规格
                public String skuBrand;         //品牌
                public String spec;         //规格
                public String inventory;         //库存
                public String currentInventory;         //当前库存
                public String taste;         //口味
                public String price;         //原价
                public String limitation;         //限购条数
                public String odpPrice;         //预报价格
                public String picture; //图片
            }
        }
    }
}
