/*
 * Holds a base URL, endpoint paths for the detail, submit, list and upload calls, a canContract
 * flag kept as a String, and the zzpzcode parameter.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class ZktInfoEntity  extends  BaseEntity{


    public ZktInfo data;


    public class ZktInfo{

        public String zktBaseUrl;
        //签约信息详情接口
        public String zktDetailUrl;
        //生成签约单据接口
        public String zktSubmitUr;
        //资料信息详情接口
        public String zktListUrl;
        //上传资料文件接口
        public String zktUploadUrl;


        // 是否可以签约
        public String canContract;

        //zzpzcode签约需要的参数
        public String zzpzcode;


    }

}
