/*
 * Extends BaseEntity with a data list of repair records holding status, customer, asset number,
 * address, mobile and creation time, declared as a non-static inner class.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class RepairHistoryEntity extends BaseEntity {

    public List<RepairHistory> data;

    public class RepairHistory{

        public String status;
        public String customerId;
        public String createTime;
        public String assetNumber;
        public String customerName;
        public String address;
        public String mobile;

    }
}
