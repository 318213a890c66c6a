/*
 * Lists clerks, each with a name, id, phone and the display name of one permission, all as
 * Strings.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.List;

public class ClerkListRespEntity extends BaseEntity {

    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public String name;
        public String id;
        public String phone;
        public String permissionName;
    }
}
