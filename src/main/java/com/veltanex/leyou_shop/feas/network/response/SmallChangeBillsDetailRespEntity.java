/*
 * Extends BaseEntity with data for one bill: two order numbers, the original, changed and current
 * amounts, title, status, a subtitle and a list of subtitle lines.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class SmallChangeBillsDetailRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public String bizOrderNo;
        public String colaOrderNo;
        public String curAmount;
        public String oriAmount;
        public String chgAmount;
        public String title;
        public String status;
        public String subTitle;
        public List<String> subTitleList;


    }
}
