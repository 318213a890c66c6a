/*
 * Response whose data holds one isWin string; IsWin is a non-static inner class.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class IsWinEntity extends BaseEntity {

    public IsWin data;

    public class IsWin {
        public String isWin;
    }
}
