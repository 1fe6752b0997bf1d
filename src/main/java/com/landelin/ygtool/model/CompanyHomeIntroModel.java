/*
 * Serializable snapshot of a company's home page: name, region ids, address, mobile, goods type,
 * introduction text and image path, plus lists of goods, brands, examples and two kinds of offers.
 * Setters store values as given; the getters for address, mobile, goods_type and introduce turn
 * null into "", while name, img_path and every list getter can still return null.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;
import java.util.List;

public class CompanyHomeIntroModel implements Serializable {

    private String name;
    /**
     * Region ids are primitive ints, so an unset id reads as 0 rather than null.
     */
    private int province_id;
    private int city_id;
    private int district_id;
    private String address;
    private String mobile;
    private String goods_type;
    private String introduce;
    private String img_path;

    private List<GoodsModel> goods;
    private List<BrandEntity> brand;

    private List<ExampleModel> example;

    /**
     * coupon is a list of DiscountInfoModel while discount_list is a list of CouponsInfoModel;
     * pick by element type, not by field name, when filling either.
     */
    private List<DiscountInfoModel> coupon;

    private List<CouponsInfoModel> discount_list;

    public List<CouponsInfoModel> getDiscount_list() {
        return discount_list;
    }

    public void setDiscount_list(List<CouponsInfoModel> discount_list) {
        this.discount_list = discount_list;
    }


    public List<DiscountInfoModel> getCoupon() {
        return coupon;
    }

    public void setCoupon(List<DiscountInfoModel> coupon) {
        this.coupon = coupon;
    }

    public List<ExampleModel> getExample() {
        return example;
    }

    public void setExample(List<ExampleModel> example) {
        this.example = example;
    }

    public List<GoodsModel> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsModel> goods) {
        this.goods = goods;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public void setDistrict_id(int district_id) {
        this.district_id = district_id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public void setBrand(List<BrandEntity> brand) {
        this.brand = brand;
    }

    public String getName() {
        return name;
    }

    public int getProvince_id() {
        return province_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public int getDistrict_id() {
        return district_id;
    }

    public String getAddress() {
        // The empty-string default lets callers append or display the value without a null check;
        // mobile, goods_type and introduce behave the same.
        return address == null ? "" : address;
    }

    public String getMobile() {
        return mobile == null ? "" : mobile;
    }

    public String getGoods_type() {
        return goods_type == null ? "" : goods_type;
    }

    public String getIntroduce() {
        return introduce == null ? "" : introduce;
    }

    /**
     * Unlike the text getters nearby, this returns null when no image path was set.
     */
    public String getImg_path() {
        return img_path;
    }

    public List<BrandEntity> getBrand() {
        return brand;
    }


}
