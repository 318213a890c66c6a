/*
 * Models a menu tree three levels deep: DataBean carries a role id and the top-level menus, each
 * menu nests sub-menus, and those nest one level more. Each level repeats the same id, key, type,
 * num and sortNo fields.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.List;

public class ThreeLevelMenuData extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public String authRoleId;

        public List<DataBeanX> menus;
    }

    public static class DataBeanX implements Serializable{
        public String id;
        public String key;
        public String type;
        public String num;
        /**
         * sortNo and num are Strings, so sorting on sortNo compares text unless it is parsed
         * first: "10" sorts before "9".
         */
        public String sortNo;
        public List<SubMenusBeanX> subMenus;

        public static class SubMenusBeanX implements Serializable{
            public String id;
            public String key;
            public String type; //1 有数量 2和3无数量
            public String num;
            public String sortNo;

            public List<SubMenusBean> subMenus;

           public static class SubMenusBean implements Serializable{
                public String id;
                public String key;
                public String type;
                public String num;
                public String sortNo;
            }
        }
    }
}
