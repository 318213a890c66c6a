package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class EvsListRespEntity extends BaseEntity{

    public List<DataBean> data;
    /*"data": [
        {
            "evCode": "N1000",
            "evDes": "NA"
        },
        {
            "evCode": "N2000",
            "evDes": "屈臣氏"
        }
    ]*/
    public static class DataBean{
        /**
         * evCode is the key. evDes is the display text and can be a placeholder such as "NA".
         */
        public String evCode;
        public String evDes;
    }
}
