/*
 * Holds a list of repair records with status, asset number, customer id, name, address, mobile and
 * creation time, all strings, in a non-static inner class.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class RepairHistoryEntity extends BaseEntity {
    public List<RepairHistory> data;

    public class RepairHistory {
        public String status;
        public String assetNumber;
        public String customerId;
        public String customerName;
        public String address;
        public String mobile;
        public String createTime;
    }
}
