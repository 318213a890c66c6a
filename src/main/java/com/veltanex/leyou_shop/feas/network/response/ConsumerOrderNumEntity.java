/*
 * Carries order counts by stage under a field named result rather than data.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class ConsumerOrderNumEntity extends BaseEntity {

    public ConsumerOrderNum result;
    public static class ConsumerOrderNum {
        public int delivered;
        public int delivery;
        public int received;
        public int zgCount;
    }

}
