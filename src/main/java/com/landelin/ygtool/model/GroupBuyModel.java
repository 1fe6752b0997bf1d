package com.landelin.ygtool.model;

import java.io.Serializable;
import java.util.List;

/**
 * The group-buy page: banner adverts and the groups on offer.
 */
public class GroupBuyModel implements Serializable {
    private List<AdvertBean> advert;
    private List<GroupInfoModel> advert_goods;

    public List<AdvertBean> getAdvert() {
        return advert;
    }

    public List<GroupInfoModel> getAdvert_goods() {
        return advert_goods;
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
}
