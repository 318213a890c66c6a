/*
 * Holds a list of question entries, each with an id, start and end times, type, reward type,
 * deduction, title and picture, all as strings.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class QuestionListEntity extends BaseEntity {
    public List<QuestionList> data;

    public static class QuestionList{
        public String id;
        public String startTime;
        public String endTime;
        public String type;
        public String rewardType;
        public String deduction;
        public  String title;
        public String picture;



    }
}
