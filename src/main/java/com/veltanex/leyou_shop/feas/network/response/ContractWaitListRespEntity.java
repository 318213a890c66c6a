/*
 * Maps string keys to lists of contract items, each with name, apply type, id, years and a checked
 * flag.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;
import java.util.Map;

public class ContractWaitListRespEntity extends BaseEntity {


    public Map<String, List<ContractItem>> data;

    public static class ContractItem {
        public String contractName;
        public String applyType;
        public String id;
        public String years;
        public boolean checked;
    }
}
