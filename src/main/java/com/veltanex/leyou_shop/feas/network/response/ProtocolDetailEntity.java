/*
 * Extends BaseEntityZKT and keeps its payload in result, not data. It holds one protocol's
 * customer and contact fields, a pdf reference, status and approval status, an audit log list and
 * a picture list.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class ProtocolDetailEntity extends BaseEntityZKT {
    public ProtocolDetail result;


    public class ProtocolDetail {
        public String address;
        public String conName;
        public String customerName;
        public String customerLinkman;
        public String mobile;
        public String id;
        public String pdf;
        public String status;
        public List<AuditLogs> auditLogs;
        public List<Pictures> pictures;
        public String approvalStatus;
    }
    /**
     * Audit entry with time, handler name, remark, the status after the step and a color string
     * for that status.
     */
    public class AuditLogs{

        public String createTime;
        public String dealManName;
        public String remark;
        public String approvalStatusAfter;
        public String approvalStatusAfterColor;

    }
    public class Pictures{
        public String photoName;
        public String photoPath;
    }
}
