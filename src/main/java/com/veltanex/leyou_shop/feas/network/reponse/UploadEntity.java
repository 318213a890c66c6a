/*
 * Carries what an upload returns: the stored path, a full URL, the file name, an eTag and a check
 * id.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class UploadEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public String eTag;
        public String path;
        public String checkId;
        public String fileName;
        public String fullUrl;
    }
}
