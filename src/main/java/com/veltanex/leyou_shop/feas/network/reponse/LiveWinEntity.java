/*
 * Holds the remaining lottery chances, the prize and activity ids, and the list of prizes, each
 * with a picture, name, amount and weight as strings.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class LiveWinEntity extends BaseEntity {

    public LiveWinData data;

    public static class LiveWinData{

        public String lotteryNum;//剩余抽奖机会
        public String correlationId;//奖品id
        public String mainInfoId;//抽奖活动id
        public List<Prizes> prizes;

        public static class Prizes{

            public String id;
            public String picture;//图片地址
            public String prize_name;//奖品名称
            public String prize_amount;//奖品数量
            public String prize_weight;//中奖概率{1-100}
        }
    }
}
