/*
 * Response holder extending BaseEntityKhh rather than BaseEntity; its data groups meeting strings,
 * seven image blocks and a list of schedule entries with their details. Each block type is a
 * separate Serializable class even though all seven share the same status, imageUrl and imageHref
 * fields, so one block type cannot be assigned to another block's field. Everything is a public
 * field with no logic.
 */
package com.veltanex.leyou_shop.feas.network.response;

import com.veltanex.leyou_shop.feas.network.reponse.BaseEntityKhh;

import java.io.Serializable;
import java.util.List;

public class KhhMainPageEntity extends BaseEntityKhh implements Serializable {

    public KhhMainData data;

    public static class KhhMainData implements Serializable{

        public String meetingUserId;
        public String sigined;
        public String meetingId;
        public String stayInfo;
        public String meetingName;
        public String miaosha;
        public String jiangpin;

        public Xianchangjinji xianchangjinji;
        public Ruzhuxuzhi ruzhuxuzhi;
        public Huiyizuowei huiyizuowei;
        public Huiyizhuowei huiyizhuowei;
        public Huanyingxin huanyingxin;
        public Toubutupian toubutupian;
        public Changdidaolan changdidaolan;
        /**
         * A single string, separate from the huiyiricheng list below it.
         */
        public String huiyirichengpinglun;
        public List<Huiyiricheng> huiyiricheng;
        /**
         * Holds status and image data as strings; the six classes that follow repeat these fields
         * exactly.
         */
        public static class Xianchangjinji implements Serializable {

            public String status;
            public String imageUrl;
            public String imageHref;
        }
        public static class Ruzhuxuzhi implements Serializable {

            public String status;
            public String imageUrl;
            public String imageHref;
        }

        public static class Huiyizuowei implements Serializable {

            public String status;
            public String imageUrl;
            public String imageHref;
        }

        public static class Huiyizhuowei implements Serializable {

            public String status;
            public String imageUrl;
            public String imageHref;
        }

        public static class Huanyingxin implements Serializable {

            public String status;
            public String imageUrl;
            public String imageHref;
        }

        public static class Toubutupian implements Serializable {

            public String status;
            public String imageUrl;
            public String imageHref;
        }

        public static class Changdidaolan implements Serializable {

            public String status;
            public String imageUrl;
            public String imageHref;
        }

        /**
         * Each schedule entry carries its own title, time, ids and a nested list of timed detail
         * lines.
         */
        public static class Huiyiricheng implements Serializable {

            /**
             * Null until set, so readers need to check it before iterating.
             */
            public List<HuiyirichengDetail> list;
            public String title;
            public String titleTime;
            public String agendaId;
            public String commAmt;

            public static class HuiyirichengDetail implements Serializable {

                public String detail;
                public String detailTime;
            }
        }

    }
}
