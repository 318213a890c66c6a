/*
 * Lists clerks, each with an id, a name, a phone and the name of the permission assigned to them.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class ClerkListRespEntity extends BaseEntity {
    public List<DataBean> data;


    public static class DataBean implements Serializable {
        public String id;
        public String permissionName;
        public String phone;
        public String name;
    }
}
