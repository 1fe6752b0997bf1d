package com.landelin.ygtool.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of package goods with the banner adverts shown above them.
 */
public class RateBuyModel implements Serializable {
    private List<AdvertBean> advert;
    private List<CommodityModel> goods;

    public List<AdvertBean> getAdvert() {
        return advert;
    }

    public List<CommodityModel> getGoods() {
        return goods;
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

        /**
         * Equal when image and url are equal, so adverts sent again with a later page are not
         * added twice.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof AdvertBean)) {
                return false;
            }
            AdvertBean other = (AdvertBean) o;
            return (image == null ? other.image == null : image.equals(other.image))
                    && (url == null ? other.url == null : url.equals(other.url));
        }

        @Override
        public int hashCode() {
            return 31 * (image == null ? 0 : image.hashCode()) + (url == null ? 0 : url.hashCode());
        }
    }
}
