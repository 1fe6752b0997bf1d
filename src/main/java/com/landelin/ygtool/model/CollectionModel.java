package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * A collected goods item of the user. type_id "1" is ordinary goods and "4" a group buy;
 * goods_status "1" means the goods is still on sale.
 */
public class CollectionModel implements Serializable {
    private String goods_id;
    private String goods_name;
    private String goods_status;
    private String type_id;
    private String image;
    private String create_time;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_status() {
        return goods_status;
    }

    public String getType_id() {
        return type_id;
    }

    public String getImage() {
        return image;
    }

    public String getCreate_time() {
        return create_time;
    }
}
