/*
 * Carries a single result code as the string isWin, so compare it against text such as "-1" or
 * "1".
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class IsWinEntity extends BaseEntity {


    public IsWin data;

    public class IsWin{
        public String isWin;

        /**
         * // 客户未达到免费代卖额度 = -1;
         * // 客户参与过该活动 = -2;
         * // 奖品已经抢完 =-3;
         * // 抽中免费代卖 = 1;
         * // 未中签免费代卖（积分抽奖机会还在） = 0;
         */
    }
}
