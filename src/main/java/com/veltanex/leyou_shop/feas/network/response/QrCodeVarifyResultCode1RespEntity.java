/*
 * Extends BaseEntity with Serializable data holding a path, an app id and an old id.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

public class QrCodeVarifyResultCode1RespEntity extends BaseEntity {

    public DataBean data;


    public static class DataBean implements Serializable {

        public String path;
        public String appId;
        public String oldId;

    }
}
