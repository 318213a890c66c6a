/*
 * Response whose data is a three-level category tree: a top category, its DetailsBeanX children,
 * and their DetailsBean children. Every level repeats the same id, categoryName, level, parentId,
 * topId and sort strings, and the nested levels are Serializable.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class LeftCateListRespEntity extends BaseEntity {


    public DataBean data;

    public static class DataBean implements Serializable {

        public String categoryName;
        public String level;
        public String topId;
        public String sort;
        public String parentId;
        public String id;
        public List<DetailsBeanX> details;

        public static class DetailsBeanX implements Serializable {

            public String id;
            public String categoryName;
            public String level;
            public String parentId;
            public String topId;
            public String sort;
            public List<DetailsBean> details;
            /**
             * Only the middle level carries categoryType.
             */
            public String categoryType;

            public static class DetailsBean implements Serializable {

                public String id;
                public String categoryName;
                public String level;
                public String parentId;
                public String topId;
                public String sort;

                /**
                 * Only the leaf level has isSelect, which defaults to false.
                 */
                public boolean isSelect;

            }
        }
    }
}
