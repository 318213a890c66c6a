/*
 * Lists coupon counts per coupon type. Both fields are int, so they read 0 until they are set.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

/** 新客首次登录弹窗 */
public class OoocNewCusFirstLoginPopRespEntity extends BaseEntity {

    public List<DataBean> data;
    public static class DataBean implements Serializable{

        public int couponType;
        public int count;
    }
}
