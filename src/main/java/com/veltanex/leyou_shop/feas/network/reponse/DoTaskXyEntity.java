/*
 * Holds a contract task with its required and optional item lists, each item carrying review
 * state, reward values and a list of picture records.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class DoTaskXyEntity extends BaseEntity {

    public DoTaskXy data;

    public class DoTaskXy {
        public String reviewStatus;
        public String submitTimes;
        public String name;
        public String contractTaskId;
        public String conReqAmt;
        public String conOptAmt;
        public List<ContractItemDtos> contractItemDtos;
        /**
         * Both lists use the ContractItemDtos type, so one code path can handle required and
         * optional items alike.
         */
        public List<ContractItemDtos> contractOptItemDtos;
    }

    /**
     * Non-static inner class, so each instance carries a reference to an enclosing DoTaskXyEntity
     * and must be created through one.
     */
    public class ContractItemDtos {

        public String evNum;
        public String standard;
        public String egImage;
        public String reviewStatus;
        public String rewardUnit;
        public String name;
        public String reviewRemark;
        public String logImage;
        public List<PicDtos> picDtosList;
        public String rewardAmt;
        public String itemId;
        public String remark;
        public String standardImage;
    }


    public static class PicDtos {
        public String picPath;
        public String picFileSavePath;
        public String logDataId;
    }

    /**
     * SubmitEnity pairs an itemId with an imagePath; itemId shares its name with
     * ContractItemDtos.itemId.
     */
    public static class SubmitEnity {
        public String itemId;
        public String imagePath;
    }
}
