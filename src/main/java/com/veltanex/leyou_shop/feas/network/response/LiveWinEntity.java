/*
 * Response whose data carries a lottery count string, two ids and a list of prizes with name,
 * picture, amount and weight.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class LiveWinEntity extends BaseEntity {

    public LiveWinData data;

    public static class LiveWinData {

        public String correlationId;
        /**
         * 抽奖次数
         */
        public String lotteryNum;
        public String mainInfoId;
        public List<Prizes> prizes;

        public static class Prizes {

            /**
             * The prize field names are in snake_case, unlike the rest of this tree.
             */
            public String prize_name;
            public String picture;
            public String id;
            public String prize_amount;
            public String prize_weight;
        }
    }
}
