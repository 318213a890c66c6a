package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class ExchangeActRespEntity extends BaseEntity{

    public List<DataBean> data;
    /*"data": [

        "activityChannel": "活动渠道",
        "activityId": "活动id",
        "activityName": "活动名称",
        "endTime": "结束时间",
        "startTime": "开始时间",
        "count": "剩余可参加活动次数",
        "extraBackUpNum": "返品due",
        "backUpNum": "核销due",
        "writeOffNum": "正常返due"
    ]*/
    public static class DataBean{
        public String activityChannel;
        public String activityId;
        public String activityName;
        public String endTime;
        public String startTime;
        /**
         * count and the three *Num values are numeric strings. Parse them before comparing,
         * because as text "10" sorts before "9".
         */
        public String count;
        public String extraBackUpNum;
        public String backUpNum;
        public String writeOffNum;
    }
}
