/*
 * Wraps four Strings, including messages and a nonce, in a non-static inner class needing an
 * enclosing instance.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class OrderSubSuccessEntity extends BaseEntity {
    public  OrderSubSuccess data;
    public  class  OrderSubSuccess{
        public  String  gsbAmt;
        public  String  successMsg;
        public  String  nonce;
        public  String  nextMsg;
    }
}
