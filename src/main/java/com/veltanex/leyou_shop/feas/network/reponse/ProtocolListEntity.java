/*
 * Extends BaseEntityZKT and holds a list of agreement summaries under result, each with status,
 * approval status and its colour, id, customer and contact names and address.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.List;

public class ProtocolListEntity extends BaseEntityZKT {

    public List<ProtocolList> result;

    public class ProtocolList implements Serializable {
        public String status;
        public String approvalStatus;
        public String approvalStatusColor;
        public String id;
        public String customerName;
        public String conName;
        public String customerLinkman;
        public String address;
    }
}
