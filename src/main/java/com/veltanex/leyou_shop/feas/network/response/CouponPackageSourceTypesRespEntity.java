/*
 * Lists dictionary value/label pairs with an untyped remark.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CouponPackageSourceTypesRespEntity extends BaseEntity{

   /**
    * Starts as an empty list, so it is non-null unless replaced.
    */
   public List<DataBean> data = new ArrayList<>();

    public static class DataBean implements Serializable{

        public String dictValue;

        public String dictLabel;

        public Object remark;
    }
}
