/*
 * Plain holders for a three-level region tree read from JSON, in which each province lists its
 * cities and each city lists its districts. Only District has a constructor, which takes its id
 * and name.
 */
package com.veltanex.leyou_shop.feas.network.bean;

import java.util.List;

/**
 * 省市区数据（res/raw/city_data.json）：省 → 市 → 区，每级都有id和name
 */
public class LocationReaderEntity {

    public static class Provice {
        public String id;
        public String name;
        public List<City> children;
    }

    public static class City {
        public String id;
        public String name;
        /** 没有区的市为null */
        public List<District> children;
    }

    public static class District {
        public String id;
        public String name;

        public District(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
