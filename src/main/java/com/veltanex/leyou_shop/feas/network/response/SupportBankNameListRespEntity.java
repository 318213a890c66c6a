/*
 * Extends BaseEntity with a data list of bank entries, each an id and a name.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class SupportBankNameListRespEntity extends BaseEntity {


    public List<DataBean> data;

    public static class DataBean {

        public String id;
        public String name;

    }
}
