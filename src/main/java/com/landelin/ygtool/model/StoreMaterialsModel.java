package com.landelin.ygtool.model;

import java.io.Serializable;
import java.util.List;

/**
 * Goods page of a material store, with its category tabs and styles.
 */
public class StoreMaterialsModel implements Serializable {
    private List<MaterialsDispalyModel> goods_list;
    private List<CategoryBean> navigation;
    private List<StyleBean> style;

    public List<MaterialsDispalyModel> getGoods_list() {
        return goods_list;
    }

    public List<CategoryBean> getNavigation() {
        return navigation;
    }

    public List<StyleBean> getStyle() {
        return style;
    }
}
