/*
 * Holds one gift record's detail. Compared with the list entry, it drops id and adds remark.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

public class OoocMyGiftListDetailRespEntity extends BaseEntity {

    public DataBean data;
    public static class DataBean implements Serializable{

        public String name;
        public String couponType;
        public String source;
        public String remark;
        public String customerScanTime;
        public String releaseStatus;
    }
}
