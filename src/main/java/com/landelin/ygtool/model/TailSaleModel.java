package com.landelin.ygtool.model;

import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.commodity.CommodityInfoActivity;

import java.io.Serializable;
import java.util.List;

/**
 * The tail-sale page: banner adverts and goods grouped by category.
 */
public class TailSaleModel implements Serializable {
    private List<AdvertBean> advert;
    private List<CategoryBean> category;

    public List<AdvertBean> getAdvert() {
        return advert;
    }

    public List<CategoryBean> getCategory() {
        return category;
    }

    /**
     * A banner advert; url may be empty when the advert links nowhere.
     */
    public static class AdvertBean implements Serializable {
        private String image;
        private String url;

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * A category title with its goods.
     */
    public static class CategoryBean implements Serializable {
        private String name;
        private List<GoodsBean> goods;

        public String getName() {
            return name;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        /**
         * A tail-sale goods item. discount_price is used when it parses above zero.
         */
        public static class GoodsBean implements Serializable {
            private String id;
            private String name;
            private String image;
            private String price;
            private String discount_price;
            private String sales;
            private String stock;

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public String getPrice() {
                return price;
            }

            public String getDiscount_price() {
                return discount_price;
            }

            public String getSales() {
                return sales;
            }

            public String getStock() {
                return stock;
            }

            /**
             * Opens the goods detail page for this item's id.
             */
            public void showDetails(BaseActivity activity) {
                activity.startActivity(CommodityInfoActivity.class, id);
            }
        }
    }
}
