/*
 * Paged response holder: data carries page counters as ints and the rows of one page as ListBean
 * entries.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class IntergralDetailListRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        /**
         * The int counters default to 0 when never set, so a 0 cannot be told apart from a missing
         * value.
         */
        public int page;
        public int size;
        public int totalPages;
        public int totalElements;
        public List<ListBean> list;

        public static class ListBean {

            public String createTime;
            public String id;
            public String integral;
            public String remark;
            public String source;
        }
    }
}
