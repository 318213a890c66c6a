/*
 * Holds a four-level address tree, from province to city to region to township, with each node a
 * value/label pair plus its children. Every level returns its label from toString, so a node can
 * be used directly wherever a string is needed.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class CustomerInfoEntity extends BaseEntity {
    public CustomerInfo data;

    public static class CustomerInfo {
        public List<Province> provinceList;

        public static class Province {
            public String value;
            public String label;
            /**
             * Null until assigned, as are the child lists below.
             */
            public List<City> child;

            @Override
            public String toString() {
                // Returns label as it is, so a null label yields null; the same holds at each
                // level.
                return label;
            }

            public static class City {
                public String value;
                public String label;
                public List<Region> child;

                @Override
                public String toString() {
                    return label;
                }

                public static class Region {
                    public String value;
                    public String label;
                    public List<Township> child;

                    @Override
                    public String toString() {
                        return label;
                    }

                    /**
                     * The leaf level: it has no child list.
                     */
                    public static class Township {
                        public String value;
                        public String label;

                        @Override
                        public String toString() {
                            return label;
                        }
                    }
                }
            }
        }


    }

}
