package com.veltanex.leyou_shop.feas.network.reponse;

import android.graphics.Bitmap;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * Response for one task. Everything sits in data, which stays null when the response carries no
 * payload.
 */
public class TaskDetailEntity extends BaseEntity {

    public ResultBean data;


    /**
     * Java serialization of this bean also walks every list and nested bean it holds, so each of
     * those must serialize as well.
     */
    public static class ResultBean implements Serializable{

        public boolean qualified;
        public String desc;

        public String title;

        /**
         * Codes arrive as strings, so compare with equals against "0" to "4", not numerically.
         * Null means no code was sent.
         */
        public String  bType;//类型码 0:流水奖励 1:可乐奖励 2:递增奖励(达标数量是递增多次的奖励内容 3:多值奖励4:新增终端奖励

        public String bAmt;

        public String bUnit;//单位类型 CNT 箱  STR 个(多阶段奖励 可用)

        public String requirement;//任务目标值

        public String requirementUnit;//directly 直接显示

        public String aiResult;//1:成功  ;2 失败 ;null:还未提交

        public List<ZkDisplayServersDtoBean> zkDisplayServersDto;

        /**
         * "-1" is a text code here, not a number, so compare it as a string.
         */
        public String compliance; //是否合规 -1 去提交 0 未合规 1合规

        public String ztpfailReason; // 失败原因（有则需要提示）

        public String finishedNum;//进度


        public String isBullet;
        
        public String isGood;

        public String confirmation;//现场客户确认status 0未确认 1已确认 2未达标

        public String confirmationTitle;

        public String salesInfo;//销量信息 -1不显示，有值显示,
        public String salesIsQualified;//销量信息是否达标 -1 未填报 0 不达标  1已达标 2提报数据错误

        public String description;


        /**
         * Typed as Object, so its runtime shape is not fixed here. Check the type before any cast.
         */
        public Object items;
        public List<RequiredProduct> listRequiredProducts;

        public List<RequiredProduct> listOptionalProducts;


        public List<MultiBonusBean> multiBonus;
        public List<AiResultDetailBean> aiResultDetails;



        public List<BonuseDtoBean> bonuseDto;


        public static class RequiredProduct implements Serializable {
            public String goodsSource;
            public String picture;
            public String price;
            public String spec;
            public String name;
            public String skuId;
            public String packing;
            public String proId;
            /**
             * A primitive int, so it reads 0 rather than null when no quantity is set. requiredNum
             * and purchaseNum stay strings.
             */
            public int num;//数量 用户
            public String isCater;
            public String isCola;
            public String requiredNum;
            public String purchaseNum;
        }


        public static class AiResultDetailBean implements Serializable{

            public String title;
            public String value;
            public String result;//识别结果 识别结果 0：否 1：是


        }



        /**
         * A non-static inner class, so each instance holds a hidden reference to its ResultBean
         * and cannot be created without one.
         */
        public class BonuseDtoBean implements Serializable {
            public String bAmt; //0 流水奖励Amt为任务单元平均奖励 1 可乐奖励Amt为单箱金额 parentId!=0 bAmt=0 奖励按比例分摊 2 递增奖励Amt 为某阶段奖励 3 多值奖励不显示bAmt 4 新增终端奖励bAmt=0
            public String bType; //类型码 0:流水奖励 1:可乐奖励 2:递增奖励(达标数量是递增多次的奖励内容 3:多值奖励4:新增终端奖励
            public String bUnit;// STR 个 CNT 其他类型根据产品要求


            /**奖励 提交使用**/

            public String skuId; //商品id
            public String name;//名称
            public int sortId;
            public String gearCondition;
            public boolean isSelect;//新增终端是否选中
            public List<MultiBonusBean> multiBonus;
            public String echoUrl;//是否可以拍照 当无eg 传参多值奖励时 要不可拍照 但是有结果回显 1 表示可以拍照  2 不显示 但有回显
            public long bDate;//多值奖励的话 有奖励发放时间显示


            public String eg;
            public String path;
            public File file;
            /**
             * Bitmap does not implement Serializable, so this must be null whenever the bean goes
             * through Java serialization.
             */
            public Bitmap bitmap;

        }


    }



    /**
     * 多值奖励
     */
    public static class MultiBonusBean implements Serializable {
        public String title;
        public List<BonusesBean> bonuses;

        public static class BonusesBean implements Serializable {

            public String title;
            public boolean color;
            public String content;

        }
    }


    /**
     * The same rule applies here: bitmap must be null before serializing. File itself is
     * serializable.
     */
    public static  class ZkDisplayServersDtoBean implements Serializable {

        public String cue;
        public String eg;
        public String path;
        public String echoUrl;
        public int sortId;


        public File file; //照片
        public Bitmap bitmap; //上传的bitmap



    }



}
