/*
 * Holds four order counts as ints, under a field named result rather than data.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class ConsumerOrderNumEntity extends BaseEntity {
    public ConsumerOrderNum result;

    public static class ConsumerOrderNum {
        /**
         * Primitive ints start at 0 and cannot be null, so an unset count reads as zero.
         */
        public int zgCount;
        public int delivered;
        public int received;
        public int delivery;
    }
}
