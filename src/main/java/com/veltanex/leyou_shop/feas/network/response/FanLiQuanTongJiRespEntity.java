package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class FanLiQuanTongJiRespEntity extends BaseEntity{
    /*[{
        "type": "0",
        "eFinishTimeCP": "转码结束时间",
        "eFinishTimeDJ": "兑奖结束时间",
        "sFinishTimeCP": "转码开始时间",
        "sFinishTimeDJ": "兑奖开始时间",
                "rebGsbOdpDto": [{
        "title": "促销返利券",
                "value": "0"
    }, {
        "title": "单件返利券",
                "value": "225"
    }, {
        "title": "通用返利券",
                "value": "0"
    }]
    }]*/

    public List<GsbStats> data;
    /**
     * GsbStats and RedGsbOdpDto are non-static inner classes, so each instance needs an enclosing
     * FanLiQuanTongJiRespEntity.
     */
    public class GsbStats{
        public String type;//- 个人还是联合：0本人 5联合
        public String eFinishTimeCP;
        public String eFinishTimeDJ;
        public String sFinishTimeCP;
        public String sFinishTimeDJ;

        /**
         * Each entry pairs a coupon title with its count as a string, such as "225". Parse value
         * before adding counts.
         */
        public List<RedGsbOdpDto> rebGsbOdpDto;

    }

    public class RedGsbOdpDto{
        public String title;
        public String value;

    }
}
