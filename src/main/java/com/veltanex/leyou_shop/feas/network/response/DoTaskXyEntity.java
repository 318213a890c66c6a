/*
 * Plain data holders for a contract task and its items, with no logic of their own. DoTaskXy holds
 * two lists built from the same ContractItemDtos type. Each item lists the picture categories it
 * accepts as CeaCheckCodeListBean entries, which can nest child categories, and the pictures
 * already attached as PicDtos. SubmitEnity reuses CeaCheckCodeListBean, so an outgoing item
 * carries the same category objects that an incoming item described. Every nested class implements
 * Serializable, so a DoTaskXy with its items, categories and pictures can be serialized together.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DoTaskXyEntity extends BaseEntity {

    public DoTaskXy data;

    public static class DoTaskXy implements Serializable {

        public String conOptAmt;
        public String conReqAmt;
        /**
         * Both this list and contractOptItemDtos hold the same item type, so code that renders or
         * walks one list can handle the other.
         */
        public List<ContractItemDtos> contractItemDtos;
        public List<ContractItemDtos> contractOptItemDtos;
        public String contractTaskId;
        public String name;
        public String reviewStatus;
        public String submitTimes;

    }

    public static class ContractItemDtos implements Serializable {

        public String name;
        public String itemId;
        public String reviewStatus;//审核状态 	0待审核 1审核通过 2审核不通过
        public String reviewRemark;//审核说明

        public String remark;//备注
        public String standard;//补充标准
        public String standardImage;//举例图片
        public String egImage;
        public String logImage;//陈列规范图片
        public String evNum;//达标量
        public String rewardAmt;//"贡献金额"
        public String rewardUnit;//"贡献单位"00005-元/箱

        /**
         * Holds the categories an item accepts; each entry can carry its own chosen picture path
         * and save path, and its own child categories.
         */
        public List<CeaCheckCodeListBean> ceaCheckCodeList;//图片上传类型列表
        public List<PicDtos> picDtosList;


        public static class CeaCheckCodeListBean implements Serializable {
            /**
             * This is the only constructor, so there is no no-argument constructor;
             * picFileSavePath and picCount keep their defaults until assigned.
             */
            public CeaCheckCodeListBean(String id, String title, String path) {
                this.id = id;
                this.title = title;
                this.path = path;
            }

            //1010101	生动化	picDtosList
            //            1010201	生动化示例图
            public String id;
            public String title;//图片用处
            /**
             * Any instance built through the constructor starts with an empty list here, so
             * children can be added without a null check.
             */
            public List<CeaCheckCodeListBeanChild> childList = new ArrayList<>();
            public String path;
            public String picFileSavePath;
            /**
             * Primitive int, so it stays 0 until a count is assigned.
             */
            public int picCount;


            public static class CeaCheckCodeListBeanChild implements Serializable {

                /**
                 * Takes only id and title; path and picFileSavePath stay null until something
                 * assigns them.
                 */
                public CeaCheckCodeListBeanChild(String id, String title) {
                    this.id = id;
                    this.title = title;
                }

                public String id;
                public String title;
                public String path;
                public String picFileSavePath;


            }
        }

    }

    /**
     * Describes one attached picture, keeping its local path and its server path side by side
     * along with a logDataId.
     */
    public static class PicDtos implements Serializable {
        public String logDataId;
        public String picFileSavePath;//服务器路径
        public String picPath;//本机路径

    }

    //提交接口
    public static class SubmitEnity implements Serializable {
        /**
         * Outgoing item for a submission: itemId and name identify the item, imagePath holds the
         * picture, and ceaCheckCodeList the categories chosen for it.
         */
        public String itemId;
        public String name;//项目名称
        public String imagePath;//itemImage

        //提交时 每一张图片就需要带ceaCheckCodeList选择的类型
        public List<DoTaskXyEntity.ContractItemDtos.CeaCheckCodeListBean> ceaCheckCodeList;

    }

}
