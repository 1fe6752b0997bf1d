package com.landelin.ygtool.model;

import java.io.Serializable;
import java.util.List;

/**
 * A goods group of a package. In a type "2" group only one goods item may be chosen.
 */
public class PackageInfoGoodsModel implements Serializable {
    private String id;
    private String type;
    private List<GoodsModel> goods;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public List<GoodsModel> getGoods() {
        return goods;
    }
}
