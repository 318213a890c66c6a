/*
 * Response holder for an uploaded identity document, returning the recognised card fields, a
 * result string and a url, all as strings.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

//上传身份证信息
public class CxtUploadIdRespEntity extends BaseEntity {

    public DataBean data;

    /**
     * Serializable on its own, so it can be passed on even though the outer entity does not
     * implement Serializable.
     */
    public static class DataBean implements Serializable {
        public String address;
        public String expDate;
        public String idcard;
        public String issueAuthority;
        public String issueDate;
        public String name;
        public String res;
        public String url;

    }
}
