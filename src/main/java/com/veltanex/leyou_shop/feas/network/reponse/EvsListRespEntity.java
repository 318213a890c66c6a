/*
 * Lists evCode and evDes pairs as Strings, with no other fields.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class EvsListRespEntity extends BaseEntity {
    public List<DataBean> data;

    public static class DataBean {
        public String evCode;
        public String evDes;
    }
}
