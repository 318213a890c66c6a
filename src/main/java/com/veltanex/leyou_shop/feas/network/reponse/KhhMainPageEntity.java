/*
 * KhhMainData mixes plain strings, such as meetingName and meetingId, with one object per page
 * block and a list of Huiyiricheng entries, each holding its own list of timed details. Seven
 * block classes share the same three fields (imageUrl, imageHref and status) but are declared
 * separately, so a change to that shape must be repeated in each of them. Every nested class is
 * static and Serializable, and the entity extends BaseEntityKhh rather than BaseEntity.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.List;

public class KhhMainPageEntity extends BaseEntityKhh implements Serializable {
    public KhhMainData data;
    public static class KhhMainData implements Serializable{

        /**
         * May be null when not set, so check it before iterating.
         */
        public List<Huiyiricheng> huiyiricheng;

        public String huiyirichengpinglun;
        public Huanyingxin huanyingxin;
        public Ruzhuxuzhi ruzhuxuzhi;
        /**
         * Huiyizhuowei and Huiyizuowei are two distinct fields and classes that differ by one
         * letter, so make sure to read the intended one.
         */
        public Huiyizhuowei huiyizhuowei;
        public Huiyizuowei huiyizuowei;
        public String jiangpin;
        public String miaosha;
        public Changdidaolan changdidaolan;
        public Xianchangjinji xianchangjinji;
        public Toubutupian toubutupian;
        public String meetingName;
        public String sigined;
        public String meetingUserId;
        public String meetingId;
        public String stayInfo;

        public static class Changdidaolan implements Serializable{
            public String imageUrl;
            public String imageHref;
            public String status;
        }
        public static class Toubutupian implements Serializable{
            public String imageUrl;
            public String imageHref;
            public String status;
        }
        public static class Ruzhuxuzhi implements Serializable{
            public String imageUrl;
            public String imageHref;
            public String status;
        }
        public static class Huiyizhuowei implements Serializable{
            public String imageUrl;
            public String imageHref;
            public String status;
        }
        public static class Huiyizuowei implements Serializable{
            public String imageUrl;
            public String imageHref;
            public String status;
        }
        public static class Huanyingxin implements Serializable{
            public String imageUrl;
            public String imageHref;
            public String status;
        }

        public static class Huiyiricheng implements Serializable{

            public String agendaId;
            public String commAmt;
            public String title;
            public String titleTime;

            /**
             * The nested details for one Huiyiricheng entry, each a pair of detailTime and detail
             * strings.
             */
            public List<HuiyirichengDetail> list;
            public static class HuiyirichengDetail implements Serializable{

                public String detailTime;
                public String detail;

            }
        }

        public static class Xianchangjinji implements Serializable{
            public String imageUrl;
            public String imageHref;
            public String status;
        }

    }

}
