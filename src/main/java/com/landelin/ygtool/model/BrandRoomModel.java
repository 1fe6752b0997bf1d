/*
 * Shop data kept as server strings: the user id, name, photo, address and distance, plus a nested
 * list of goods. Each goods item carries an id, name, image and price. Neither class has setters,
 * so every value stays as parsed.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;
import java.util.List;

/**
 * A shop of a brand room, with up to a few of its goods.
 */
public class BrandRoomModel implements Serializable {
    private String user_id;
    private String name;
    private String photo;
    private String address;
    /**
     * distance is text as sent, not a number, so sorting or comparing by it needs parsing first.
     */
    private String distance;
    private List<GoodsBean> goods;

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    /**
     * A goods item shown under the shop.
     */
    public static class GoodsBean implements Serializable {
        private String goods_id;
        private String name;
        private String image;
        private String price;

        public String getGoods_id() {
            return goods_id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getPrice() {
            return price;
        }
    }
}
