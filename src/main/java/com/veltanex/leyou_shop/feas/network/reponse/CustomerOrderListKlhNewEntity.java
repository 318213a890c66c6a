/*
 * Lists summary orders with status, time, amounts, address and a list of picture strings, all
 * scalar values as Strings.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class CustomerOrderListKlhNewEntity extends BaseEntity {


    public List<CustomerOrderListKlh> data;

    public static class CustomerOrderListKlh {
        public String orderStatus;
        public String orderTime;
        public String id;
        public String sumAmt;
        public String address;
        public String amount;
        public String deliveryCost;
        /**
         * pic holds one String per picture and has no initializer, so it stays null until
         * assigned.
         */
        public List<String> pic;


    }
}
