/*
 * Holds three lists, MaterialsClassifyModel sets, MaterialsRecommendModel adverts and
 * MaterialsStoreModel goods, each stored and returned by reference with no copying or null checks.
 */
package com.landelin.ygtool.model;

import com.landelin.ygtool.activity.commodity.MaterialsRecommendModel;

import java.util.List;

/**
 * Does not implement Serializable, so instances cannot go through Java serialization as the other
 * models here can.
 */
public class StoreMallModel {

    private List<MaterialsClassifyModel> sets;

    private List<MaterialsRecommendModel> advert;


    private List<MaterialsStoreModel> goods;

    public List<MaterialsClassifyModel> getSets() {
        return sets;
    }

    public void setSets(List<MaterialsClassifyModel> sets) {
        this.sets = sets;
    }


    public List<MaterialsRecommendModel> getAdvert() {
        return advert;
    }

    public void setAdvert(List<MaterialsRecommendModel> advert) {
        this.advert = advert;
    }


    public List<MaterialsStoreModel> getGoods() {
        return goods;
    }

    public void setGoods(List<MaterialsStoreModel> goods) {
        this.goods = goods;
    }
}
