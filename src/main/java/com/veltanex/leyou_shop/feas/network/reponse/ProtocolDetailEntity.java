/*
 * Extends BaseEntityZKT and holds one agreement record under result rather than data: customer and
 * contact fields, a pdf value, a picture list and an audit log list.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class ProtocolDetailEntity extends BaseEntityZKT {

    public ProtocolDetail result;

    public class ProtocolDetail {
        public String status;
        public String approvalStatus; // 是否审核中：1 正常可按钮可点击， 2 按钮灰色不可点击
        public String id;
        public String customerName;
        public String conName;
        public String customerLinkman;
        public String mobile;
        public String address;
        public String pdf;
        public List<Pictures> pictures;

        public List<AuditLogs> auditLogs;
    }

    /**
     * Declared at the entity level rather than inside ProtocolDetail, yet used only by
     * ProtocolDetail's lists.
     */
    public class Pictures {
        public String photoPath;
        public String photoName;
    }

    /**
     * One audit step: who handled it, the status afterwards with its display colour, its time and
     * a remark.
     */
    public class AuditLogs {
        public String dealManName;
        public String approvalStatusAfter; // 状态
        public String approvalStatusAfterColor;
        public String createTime;
        public String remark;
    }


}
