/*
 * Holds a four-level region tree, province to city to region to township, where each node is a
 * label and value pair with a child list of the next level.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;



public class CustomerInfoEntity extends BaseEntity {


    public CustomerInfo data;

    public static class CustomerInfo {

        public List<Province> provinceList;

        public static class Province {
            public String label;
            public String value;
            public List<City> child;

            public static class City {
                public String label;
                public String value;
                public List<Region> child;

                /**
                 * toString returns label, so anything that renders a node by its string form, such
                 * as string concatenation, shows the label; a null label yields null.
                 */
                @Override
                public String toString() {
                    return label;
                }

                public static class Region {
                    public String label;
                    public String value;
                    public List<Township> child;

                    @Override
                    public String toString() {
                        return label;
                    }

                    /**
                     * Township has no child list, which makes it the leaf of the tree.
                     */
                    public static class Township {
                        public String label;
                        public String value;

                        @Override
                        public String toString() {
                            return label;
                        }
                    }
                }
            }

            @Override
            public String toString() {
                return label;
            }

        }
    }
}
