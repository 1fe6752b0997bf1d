package com.landelin.ygtool.activity.commodity;

/**
 * A recommended advert of the materials mall: the image shown and the web page it opens.
 */
public class MaterialsRecommendModel {

    private String image;
    private String url;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
