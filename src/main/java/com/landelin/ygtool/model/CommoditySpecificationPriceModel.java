/*
 * Serializable price and stock record for one goods specification, linked to its goods by goods_id
 * and carrying prices, business codes and deposit settings. All values are held as strings, and
 * every accessor is a plain field read or write except getStock, which substitutes a default.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;

public class CommoditySpecificationPriceModel implements Serializable {

    private String id;
    private String goods_id;
    /**
     * A stored string value with no tie to Object.hashCode, which this class does not override.
     */
    private String hash_code;
    /**
     * Prices are strings, so any arithmetic needs parsing by the caller, and a null or non-numeric
     * value fails there, not here.
     */
    private String price;
    private String sales_price;
    private String cost_price;
    private String stock;
    private String business_code;
    private String business_bar_code;
    /**
     * is_deposit, deposit_rate and deposit_value are stored as given; nothing here checks that
     * they agree with one another.
     */
    private String is_deposit;
    private String deposit_rate;
    private String deposit_value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getHash_code() {
        return hash_code;
    }

    public void setHash_code(String hash_code) {
        this.hash_code = hash_code;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSales_price() {
        return sales_price;
    }

    public void setSales_price(String sales_price) {
        this.sales_price = sales_price;
    }

    public String getCost_price() {
        return cost_price;
    }

    public void setCost_price(String cost_price) {
        this.cost_price = cost_price;
    }

    /**
     * A null stock reads as "0", so callers can parse it without a null check; an empty or
     * non-numeric stored value is still returned unchanged.
     */
    public String getStock() {
        return stock == null ? "0" : stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getBusiness_code() {
        return business_code;
    }

    public void setBusiness_code(String business_code) {
        this.business_code = business_code;
    }

    public String getBusiness_bar_code() {
        return business_bar_code;
    }

    public void setBusiness_bar_code(String business_bar_code) {
        this.business_bar_code = business_bar_code;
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
}
