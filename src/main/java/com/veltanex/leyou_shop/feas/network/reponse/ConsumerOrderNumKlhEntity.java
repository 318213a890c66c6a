/*
 * Holds four order counts as ints under data; zgCount also appears in ConsumerOrderNumEntity, but
 * the two classes are separate types.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class ConsumerOrderNumKlhEntity extends BaseEntity {

    public ConsumerOrderNumKlh data;

    public static class ConsumerOrderNumKlh{
        public int zgCount;
        public int DJD;
        public int PSZ;
        public int DPS;
    }
}
