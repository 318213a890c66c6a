/*
 * Response holder whose data is a list of Serializable rows pairing ids with amt and num, all kept
 * as strings rather than numbers.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class JyddDssGoodsConfirmRespEntity extends BaseEntity {

    public List<DataBean> data;

    public static class DataBean implements  Serializable{

        public String id;
        public String amt;
        public String productId;
        public String num;
        public String skuId;
        public String groupId;
    }
}
