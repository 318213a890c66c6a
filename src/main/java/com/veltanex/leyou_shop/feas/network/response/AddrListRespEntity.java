/*
 * Address list; each entry has address and area text, an area code, name, phone and a default
 * flag.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class AddrListRespEntity extends BaseEntity {

    public List<DataBean> data;


    public static class DataBean implements Serializable {

        public String address;
        public String area;
        public String areaCode;
        public String id;
        /**
         * Flag is text, so compare it as a string.
         */
        public String isDefault;
        public String name;
        public String phone;


    }
}
