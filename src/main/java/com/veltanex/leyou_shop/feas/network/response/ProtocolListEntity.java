/*
 * Extends BaseEntityZKT with a result list of protocol summaries, each holding address, names,
 * status, approval status and its color string.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class ProtocolListEntity extends BaseEntityZKT {

    public List<ProtocolList> result;

    public class ProtocolList implements Serializable {
        public String address;
        public String conName;
        public String status;
        public String id;
        public String customerName;
        public String approvalStatus;
        public String approvalStatusColor;
        public String customerLinkman;
    }
}
