/*
 * Serializable container for three lists, two of NewsModel items and one of BrandModel items, each
 * stored and returned by reference with no copying or null checks.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectBrandRoomModel implements Serializable {

    private ArrayList<NewsModel> advert;
    /**
     * Same element type as advert, but a separate list that is set and read on its own.
     */
    private ArrayList<NewsModel> advert_goods;

    private ArrayList<BrandModel> brand;

    public ArrayList<NewsModel> getAdvert() {
        return advert;
    }

    public void setAdvert(ArrayList<NewsModel> advert) {
        this.advert = advert;
    }

    public ArrayList<NewsModel> getAdvert_goods() {
        return advert_goods;
    }

    public void setAdvert_goods(ArrayList<NewsModel> advert_goods) {
        this.advert_goods = advert_goods;
    }

    public ArrayList<BrandModel> getBrand() {
        return brand;
    }

    public void setBrand(ArrayList<BrandModel> brand) {
        this.brand = brand;
    }
}
