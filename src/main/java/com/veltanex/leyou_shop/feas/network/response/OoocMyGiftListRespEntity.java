/*
 * Holds gift claim records as a list. Each entry has an id, which the detail entity lacks,
 * alongside name, coupon type, source, scan time and release status.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

/** 我的领取记录 */
public class OoocMyGiftListRespEntity extends BaseEntity {

    public List<DataBean> data;
    public static class DataBean implements Serializable{

        public String id;
        public String name;
        public String couponType;
        public String source;
        public String customerScanTime;
        public String releaseStatus;
    }
}
