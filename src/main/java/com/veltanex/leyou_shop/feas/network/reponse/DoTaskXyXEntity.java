/*
 * Holds one task photo result: pass state, reward, description, path lists, and AI result details
 * that reuse TaskDetailEntity's AiResultDetailBean type.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;


public class DoTaskXyXEntity extends BaseEntity {

    public DoTaskXyX data;

    public class DoTaskXyX {
        public String isPass;
        public String amt;
        public String description;
        public List<String> successPathList;
        public String reward;
        public String id;
        public List<String> paths;
        public String type;
        public List<TaskDetailEntity.ResultBean.AiResultDetailBean> aiResultDetails;
        public String standard;
        public String successPath;
        public String title;
        public String aiResult;
        public String mainId;
        public String taskPhotoId;
        public String status;
        public String checkPerson;
        public String content;
        public String remind;
        /**
         * isGood is the only int and starts at 0; every other scalar here is a String.
         */
        public int isGood;
    }
}
