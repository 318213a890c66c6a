/*
 * A response whose data is a list of Stock entries, each pairing an inventory string with a
 * groupId.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.List;

public class AddNumToCodeEntity extends BaseEntity implements Serializable {
    public List<Stock> data;

    public class Stock implements Serializable{
        public String inventory;
        public String groupId;
    }

}
