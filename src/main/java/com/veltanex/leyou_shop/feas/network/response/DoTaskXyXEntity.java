/*
 * Response holder for a single step whose data is one DoTaskXyX: nearly every value is a string,
 * isGood is an int, and lists hold paths and AI result details.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class DoTaskXyXEntity extends BaseEntity{

    public DoTaskXyX data;

    /**
     * A non-static inner class, so every instance is tied to an enclosing DoTaskXyXEntity and
     * cannot be created without one.
     */
    public class DoTaskXyX {

        public String id;
        public String mainId;
        public String title;
        public String description;
        public String standard;
        public String taskPhotoId;
        public String reward;
        public String isPass;//isPass	初始时都为0，当蓝色字体“百闻撇”与产品不关联，撇除的时候返回1  ;重点项目及通路类型，AI走查通过，isPass返回1，同时status返回2.
        public String status;
        public String successPath;
        public List<String> successPathList;
        public String amt;
        public String type;
        public String checkPerson;
        public String remind;
        public String content;
        public String aiResult;//0-初始化 		  1-走查	2-冻结  		 3-上传中状态
        /**
         * Primitive int, so a reply without it reads as 0, the same as "not good".
         */
        public int isGood;//AI走查时是否是优质图片0：否 1：是
        /**
         * Reuses the detail bean from TaskDetailEntity, so any change to that type changes the
         * shape of this list too.
         */
        public List<TaskDetailEntity.ResultBean.AiResultDetailBean> aiResultDetails;
        public List<String> paths;
        /*
        paths	没用
        aiResult	初始时都为0，当AI走查时，返回2，客户端进行轮训，返回品牌通路类型子任务和重点项目类型棕色字体“客户端自己检测”时 aiResult 不需要理会
        status	初始时都为0，当蓝色字体“百闻撇”与产品不关联，撇除的时候返回1  ;重点项目及通路类型，AI走查通过，isPass返回1，同时status返回2.
        isPass	初始时都为0，当蓝色字体“百闻撇”与产品不关联，撇除的时候返回1  ;重点项目及通路类型，AI走查通过，isPass返回1，同时status返回2.
         */


    }
}
