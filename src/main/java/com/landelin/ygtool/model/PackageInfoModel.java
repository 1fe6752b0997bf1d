/*
 * Holds one package with its price, sales price, ordering cycle and goods groups, plus two local
 * flags for the buying screen. Only packagesId, wantBuy and select can be changed; the other
 * fields are read-only.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;
import java.util.List;

/**
 * One package (combination) of a goods item, with its goods groups.
 */
public class PackageInfoModel implements Serializable {
    private String id;
    private String packagesId;
    private String name;
    private String thumb;
    private String price;
    private String sales_price;
    private String ordering_cycle;
    private String flag;
    /**
     * groups has no initializer and is null when it is never filled.
     */
    private List<PackageInfoGoodsModel> groups;
    /**
     * wantBuy and select are plain booleans that stay false until a setter is called. They are
     * independent of each other, and nothing here keeps them in step.
     */
    private boolean wantBuy;
    private boolean select;

    public String getId() {
        return id;
    }

    public String getPackagesId() {
        return packagesId;
    }

    public void setPackagesId(String packagesId) {
        this.packagesId = packagesId;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public String getPrice() {
        return price;
    }

    public String getSales_price() {
        return sales_price;
    }

    public String getOrdering_cycle() {
        return ordering_cycle;
    }

    public String getFlag() {
        return flag;
    }

    public List<PackageInfoGoodsModel> getGroups() {
        return groups;
    }

    public boolean isWantBuy() {
        return wantBuy;
    }

    public void setWantBuy(boolean wantBuy) {
        this.wantBuy = wantBuy;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
