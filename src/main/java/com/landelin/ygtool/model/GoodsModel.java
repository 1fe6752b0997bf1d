/*
 * Serializable goods record combining stored data (ids, name, model, prices, stock, sale window,
 * deposit and ordering fields, images) with display state: whether the item is selected, which
 * group it shows in, its group type and the image currently shown. Accessors are plain reads and
 * writes except getSales_price, which falls back to price.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;

public class GoodsModel implements Serializable {
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getGoods_category_id() {
        return goods_category_id;
    }

    public void setGoods_category_id(String goods_category_id) {
        this.goods_category_id = goods_category_id;
    }

    public String getCost_price() {
        return cost_price;
    }

    public void setCost_price(String cost_price) {
        this.cost_price = cost_price;
    }

    /**
     * Unlike CommoditySpecificationPriceModel.getStock, this has no null default, so it can return
     * null.
     */
    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    /**
     * Flags such as is_sales and is_deposit are strings, not booleans, and are returned exactly as
     * stored.
     */
    public String getIs_sales() {
        return is_sales;
    }

    public void setIs_sales(String is_sales) {
        this.is_sales = is_sales;
    }

    public String getSale_begin_time() {
        return sale_begin_time;
    }

    public void setSale_begin_time(String sale_begin_time) {
        this.sale_begin_time = sale_begin_time;
    }

    public String getSale_end_time() {
        return sale_end_time;
    }

    public void setSale_end_time(String sale_end_time) {
        this.sale_end_time = sale_end_time;
    }

    public String getSales_rate() {
        return sales_rate;
    }

    public void setSales_rate(String sales_rate) {
        this.sales_rate = sales_rate;
    }

    public String getSales_price() {
        // Callers get price whenever no sales price was set: price "99" with sales_price unset
        // returns "99", and with both unset the result is null.
        return sales_price == null ? price : sales_price;
    }

    public void setSales_price(String sales_price) {
        this.sales_price = sales_price;
    }

    public String getIs_deposit() {
        return is_deposit;
    }

    public void setIs_deposit(String is_deposit) {
        this.is_deposit = is_deposit;
    }

    public String getDeposit_rate() {
        return deposit_rate;
    }

    public void setDeposit_rate(String deposit_rate) {
        this.deposit_rate = deposit_rate;
    }

    public String getDeposit_value() {
        return deposit_value;
    }

    public void setDeposit_value(String deposit_value) {
        this.deposit_value = deposit_value;
    }

    public String getOrdering_cycle() {
        return ordering_cycle;
    }

    public void setOrdering_cycle(String ordering_cycle) {
        this.ordering_cycle = ordering_cycle;
    }

    public String getUse_ticket() {
        return use_ticket;
    }

    public void setUse_ticket(String use_ticket) {
        this.use_ticket = use_ticket;
    }

    /**
     * thumb and image are separate string fields with separate accessors; neither getter falls
     * back to the other.
     */
    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    /**
     * 项目方案的商品数量
     */
    private int sales;
    private String position;
    private String sales_rate;
    private String use_ticket;
    private String model;

    /**
     * id is a primitive int defaulting to 0, so getId never returns null.
     */
    private int id;
    private String name;
    private String price;
    private String image;
    private String sales_price;

    /**
     * goods_id is a string kept apart from the int id; each has its own setter, so nothing keeps
     * them in step.
     */
    private String goods_id;
    /**
     * 商品的种类
     */
    private String groupType;
    private String is_sales;
    private String is_deposit;
    private String sale_begin_time;
    private String sale_end_time;
    private String deposit_rate;
    private String deposit_value;
    private String ordering_cycle;
    private String cost_price;
    private String stock;
    private String goods_category_id;
    private String user_id;
    private String thumb;
    /**
     * 是否被选中
     */
    private boolean select = true;
    /**
     * 显示的分组的类别：0是套餐，1是单品
     */
    private int group;
    /**
     * 当前显示的商品图片
     */
    private Object currentImage;


    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * sales is a primitive int, so it reads 0 until set.
     */
    public void setSales(int sales) {
        this.sales = sales;
    }


    public void setImage(String image) {
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    public String getPrice() {
        return price;
    }

    public int getSales() {
        return sales;
    }

    public String getImage() {
        return image;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * group is a primitive int, so a new instance reads 0, the first of the two categories
     * documented on the field, until setGroup changes it.
     */
    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    /**
     * A new instance starts selected because select is initialized to true, so callers must clear
     * it explicitly to deselect.
     */
    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Typed Object, so it can hold whatever image form the caller uses; readers must check its
     * type or cast it.
     */
    public void setCurrentImage(Object currentImage) {
        this.currentImage = currentImage;

    }

    public Object getCurrentImage() {
        return currentImage;
    }

    /**
     * groupType is a free-form string, distinct from the int group; the two are set independently.
     */
    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getGroupType() {
        return groupType;
    }
}
