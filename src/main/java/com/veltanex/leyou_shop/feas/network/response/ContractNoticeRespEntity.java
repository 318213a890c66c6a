/*
 * Carries a notice's title, URL and content as strings.
 */
package com.veltanex.leyou_shop.feas.network.response;

/**
 * 合同公告对象
 */
public class ContractNoticeRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        public String title;
        public String url;
        public String content;
    }
}
