/*
 * Decodes a page of live orders together with a count for each status. The field names DFK, ZBZ,
 * YWC and YQX are the same codes that an entry's status holds.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.List;

public class LiveOrderListEntity extends BaseEntity {

    public LiveOrderList data;

    public static class LiveOrderList implements Serializable{

        public OrderNum orderStatusAndNum;
        public List<LiveOrderListData> list;

        public static class OrderNum implements Serializable {

            public String ALL;//全部数量
            public String DFK;//待付款
            public String ZBZ;//进行中
            public String YWC;//已完成
            public String YQX;//已取消
        }

        public static class LiveOrderListData implements Serializable {

            public String id;
            public String customerId;
            public String customerName;

            public String status;//DFK待付款  ZBZ进行中  YWC已完成  YQX已取消
            public String picture;

            public String amt;
            public String payPrice;
            public String createTime;

            /**
             * A string like the other numeric values, so the caller must parse it before counting
             * down.
             */
            public String countdownTime;
        }
    }
}
