/*
 * Per-product stock within a group after a quantity change, as strings.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class AddNumToCodeEntity extends BaseEntity implements Serializable{



    public List<Stock> data;

    /**
     * Non-static inner class, so each Stock belongs to an AddNumToCodeEntity.
     */
    public class Stock implements Serializable{

        public String groupId;
        public String productId;
        public String inventory;
    }
}
