/*
 * Contract groups, each with a name, an id and a list of contracts carrying type names, a contract
 * name and a group id.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class AggrementNewEntity extends BaseEntity {

    public  List<AggrementNew> data;


    public class AggrementNew{

        public String name;
        public String id;
        public List<AggrementNewList> list;


    }

    /**
     * Only used as the element type of AggrementNew.list; both are inner classes tied to the outer
     * entity.
     */
    public class AggrementNewList{

        public String applyType;
        public String conTypeName;
        public String contractName;
        public String contractGroupId;
        public String id;

    }
}
