/*
 * Decodes one page of a points history. DataBean holds the paging counters as ints and the page's
 * entries in list, each with a source, a time, a signed amount, a remark and an id. In the sample,
 * 355 elements at size 10 give 36 pages, which is totalElements divided by size and rounded up.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

/**
 * 描述：   沃信应酒币明细
 */

public class IntergralDetailListRespEntity extends BaseEntity{


    /**
     * data : {"list":[{"source":"签到","createTime":"2018-12-05 10:22:46","integral":"+3","remark":"","id":"313f075c53c642baa8fe647fc447cc46"},{"source":"签到","createTime":"2018-12-07 08:34:43","integral":"+3","remark":"","id":"d8b2de125e5d48238168c36262ec80cb"},{"source":"签到","createTime":"2018-11-29 11:46:58","integral":"+3","remark":"","id":"a4e0ed2578084da489f823726acf5f7b"},{"source":"签到","createTime":"2018-11-27 07:28:13","integral":"+3","remark":"","id":"7ccc7cf5dc274a79b4cb198b982593d5"},{"source":"签到","createTime":"2018-12-03 08:44:11","integral":"+3","remark":"","id":"54cd9d48731049cd99d4ecb4d9af21e2"},{"source":"签到","createTime":"2018-12-04 08:16:56","integral":"+3","remark":"","id":"d6072155e719492f894fb1b7131a8e51"},{"source":"签到","createTime":"2018-12-06 08:22:59","integral":"+3","remark":"","id":"58abc38894e84bf2a61c8beda5f69620"},{"source":"签到","createTime":"2018-11-30 14:46:51","integral":"+3","remark":"","id":"03d5f02e81084bba843c4e915054ee3e"},{"source":"签到","createTime":"2018-11-28 11:46:30","integral":"+3","remark":"","id":"d15637d081aa43a0a19a39986afd6723"},{"source":"签到","createTime":"2018-12-09 07:15:17","integral":"+3","remark":"","id":"3e5b713d6da249a7ac7f25c3373d2de4"}],"page":1,"totalPages":36,"totalElements":355,"size":10}
     */

    public DataBean data;

    /**
     * In the sample, page is 1 for the first page, so the last page equals totalPages, which is 36
     * there.
     */
    public static class DataBean {
        /**
         * list : [{"source":"签到","createTime":"2018-12-05 10:22:46","integral":"+3","remark":"","id":"313f075c53c642baa8fe647fc447cc46"},{"source":"签到","createTime":"2018-12-07 08:34:43","integral":"+3","remark":"","id":"d8b2de125e5d48238168c36262ec80cb"},{"source":"签到","createTime":"2018-11-29 11:46:58","integral":"+3","remark":"","id":"a4e0ed2578084da489f823726acf5f7b"},{"source":"签到","createTime":"2018-11-27 07:28:13","integral":"+3","remark":"","id":"7ccc7cf5dc274a79b4cb198b982593d5"},{"source":"签到","createTime":"2018-12-03 08:44:11","integral":"+3","remark":"","id":"54cd9d48731049cd99d4ecb4d9af21e2"},{"source":"签到","createTime":"2018-12-04 08:16:56","integral":"+3","remark":"","id":"d6072155e719492f894fb1b7131a8e51"},{"source":"签到","createTime":"2018-12-06 08:22:59","integral":"+3","remark":"","id":"58abc38894e84bf2a61c8beda5f69620"},{"source":"签到","createTime":"2018-11-30 14:46:51","integral":"+3","remark":"","id":"03d5f02e81084bba843c4e915054ee3e"},{"source":"签到","createTime":"2018-11-28 11:46:30","integral":"+3","remark":"","id":"d15637d081aa43a0a19a39986afd6723"},{"source":"签到","createTime":"2018-12-09 07:15:17","integral":"+3","remark":"","id":"3e5b713d6da249a7ac7f25c3373d2de4"}]
         * page : 1
         * totalPages : 36
         * totalElements : 355
         * size : 10
         */

        public int page;
        /**
         * Primitive ints default to 0 when not set, so a missing totalPages reads as zero pages
         * rather than null.
         */
        public int totalPages;
        public int totalElements;
        public int size;
        /**
         * In the sample, this list holds exactly size entries, which is 10.
         */
        public List<ListBean> list;

        /**
         * Static, so entries can be created without a DataBean instance.
         */
        public static class ListBean {
            /**
             * source : 签到
             * createTime : 2018-12-05 10:22:46
             * integral : +3
             * remark :
             * id : 313f075c53c642baa8fe647fc447cc46
             */

            public String source;
            public String createTime;
            /**
             * A signed string such as "+3". Parse it, sign included, before any sum; for example,
             * "+3" plus "+3" gives 6.
             */
            public String integral;
            /**
             * Can be an empty string, as in the sample, so an empty remark is normal data.
             */
            public String remark;
            public String id;
        }
    }
}
