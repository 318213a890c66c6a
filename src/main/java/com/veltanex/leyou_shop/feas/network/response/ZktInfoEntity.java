/*
 * Holds a canContract string flag and a group of base, detail, list, submit and upload URLs inside
 * the ZktInfo data payload.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class ZktInfoEntity extends BaseEntity {

    public ZktInfo data;

    public class ZktInfo {

        public String canContract;

        public String zktBaseUrl;

        public String zzpzcode;

        public String zktDetailUrl;

        public String zktSubmitUr;

        public String zktListUrl;

        public String zktUploadUrl;

    }

}
