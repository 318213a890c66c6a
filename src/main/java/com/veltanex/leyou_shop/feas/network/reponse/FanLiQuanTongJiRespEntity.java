/*
 * Lists stat groups, each with start and end times under DJ and CP suffixes plus a list of title
 * and value rows.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;


public class FanLiQuanTongJiRespEntity extends BaseEntity {

    public List<GsbStats> data;

    public class GsbStats {
        public String eFinishTimeDJ;
        public String eFinishTimeCP;
        public String type;
        public String sFinishTimeCP;
        public String sFinishTimeDJ;
        /**
         * The field is named rebGsbOdpDto while its element type is RedGsbOdpDto.
         */
        public List<RedGsbOdpDto> rebGsbOdpDto;
    }

    public class RedGsbOdpDto {
        public String title;
        public String value;
    }
}
