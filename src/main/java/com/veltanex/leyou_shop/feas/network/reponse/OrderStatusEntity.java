/*
 * Holds a list of name and time String pairs under data.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class OrderStatusEntity extends BaseEntity {
    public List<OrderStatus> data;

    public class OrderStatus {
        public String name;
        public String time;
    }
}
