/*
 * Extends BaseEntity with a data list of entries, each with picture, title, type, start and end
 * times, deduction and reward type as strings.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class QuestionListEntity extends BaseEntity {

    public List<QuestionList> data;

    public static class QuestionList {
        public String picture;
        public String startTime;
        public String title;
        public String type;
        public String endTime;
        public String id;
        public String deduction;
        public String rewardType;
    }
}
