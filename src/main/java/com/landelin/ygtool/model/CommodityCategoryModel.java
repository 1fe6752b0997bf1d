package com.landelin.ygtool.model;

import java.io.Serializable;
import java.util.List;

/**
 * The commodity category page of one goods set: the sets as tabs, their categories grouped under
 * navigation titles, and recommended brands.
 */
public class CommodityCategoryModel implements Serializable {
    private List<GoodSetsBean> good_sets;
    private List<NavigateBean> navigate;
    private BrandBeanX brand;

    public List<GoodSetsBean> getGood_sets() {
        return good_sets;
    }

    public List<NavigateBean> getNavigate() {
        return navigate;
    }

    public BrandBeanX getBrand() {
        return brand;
    }

    /**
     * A goods set shown as a tab, with its banner image and link.
     */
    public static class GoodSetsBean implements Serializable {
        private String id;
        private String name;
        private String nav_banner_img;
        private String url;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNav_banner_img() {
            return nav_banner_img;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * A navigation title with the categories under it.
     */
    public static class NavigateBean implements Serializable {
        private String name;
        private List<SetsCategoryBean> sets_category;

        public String getName() {
            return name;
        }

        public List<SetsCategoryBean> getSets_category() {
            return sets_category;
        }

        /**
         * A category of the goods set.
         */
        public static class SetsCategoryBean implements Serializable {
            private String category_id;
            private String name;
            private String logo_path;

            public String getCategory_id() {
                return category_id;
            }

            public String getName() {
                return name;
            }

            public String getLogo_path() {
                return logo_path;
            }
        }
    }

    /**
     * The recommended brands.
     */
    public static class BrandBeanX implements Serializable {
        private List<BrandBean> brand;

        public List<BrandBean> getBrand() {
            return brand;
        }

        /**
         * A recommended brand with its logo.
         */
        public static class BrandBean implements Serializable {
            private String brand;
            private String logo_path;

            public String getBrand() {
                return brand;
            }

            public String getLogo_path() {
                return logo_path;
            }
        }
    }
}
