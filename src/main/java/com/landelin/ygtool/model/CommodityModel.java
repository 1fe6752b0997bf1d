/*
 * Gathers in one class every field a goods item can carry in listing, detail and order data, and
 * any field a reply leaves out stays null. Scalars are server strings. Nested data comes as lists
 * of image, service, comment, description, specification, price, package, coupon and parameter
 * models, plus one AddressModel. Getters return the held objects themselves, not copies, so a
 * caller that edits a returned list changes this model.
 */
package com.landelin.ygtool.model;

import com.landelin.ygtool.model.address.AddressModel;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A goods item, as listed, shown in detail or placed in an order. Server values are strings.
 */
public class CommodityModel implements Serializable {
    /**
     * id, goods_id and order_goods_id are separate fields with separate setters, and none of their
     * getters falls back on another.
     */
    private String id;
    private String goods_id;
    private String order_goods_id;
    private String order_id;
    private String order_sn;
    private String buyer_id;
    private String company_id;
    private String name;
    private String model;
    /**
     * amount is text, so any quantity or sum built from it must be parsed first.
     */
    private String amount;
    /**
     * price, sales_price and discount_price are three distinct strings. Only price has a setter;
     * the other two keep the values they were parsed with.
     */
    private String price;
    private String sales_price;
    private String discount_price;
    private String discount_name;
    private String deposit;
    /**
     * stock and sales are strings, so a comparison such as stock against a wanted amount needs
     * parsing first, or "10" sorts before "9".
     */
    private String stock;
    private String sales;
    /**
     * These are four separate image fields (thumb, image, index_image and image_path), and each
     * getter returns only its own field, with no fallback to another when it is null.
     */
    private String thumb;
    private String image;
    private String index_image;
    private String image_path;
    private String color;
    private String size;
    private String specifications;
    private String label;
    private String description;
    private String brand_id;
    private String type_id;
    private String comment;
    private String laud;
    private String address;
    /**
     * These flags are strings, so code must test them as text, for example with "1".equals(...),
     * and not as booleans.
     */
    private String is_poop_show;
    private String is_package;
    private String is_office;
    private String customization;
    /**
     * The draw record id and name have setters, so a screen can attach a record to this item after
     * loading.
     */
    private String draw_record_id;
    private String draw_record_name;
    private String data;
    /**
     * address_list holds one AddressModel, and setAddress_list replaces it as a whole.
     */
    private AddressModel address_list;
    private List<CommodityImageModel> img_list;
    private List<CommodityImageModel> custom_list;
    /**
     * good_service and good_attr are declared as ArrayList, not List, so their getters yield that
     * concrete type.
     */
    private ArrayList<CommodityServiceModel> good_service;
    private List<CommentInfoModel> comment_info;
    /**
     * descript_list and service_list hold the same element type, an image with its text, but they
     * are filled and read separately.
     */
    private List<CommodityDescriptionModel> descript_list;
    private List<CommodityDescriptionModel> service_list;
    /**
     * The specifications and their prices come as two separate lists. This class does not link an
     * entry in one to an entry in the other.
     */
    private List<CommoditySpecificationModel> good_specification;
    private List<CommoditySpecificationPriceModel> good_specification_price;
    private List<PackageModel> good_package;
    private List<CouponsInfoModel> discount_list;
    private ArrayList<CommodityParameterModel> good_attr;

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

    public String getOrder_goods_id() {
        return order_goods_id;
    }

    public void setOrder_goods_id(String order_goods_id) {
        this.order_goods_id = order_goods_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setBuyer_id(String buyer_id) {
        this.buyer_id = buyer_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Replaces the amount text as given, without checking that it is a number.
     */
    public void setAmount(String amount) {
        this.amount = amount;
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

    public String getDiscount_price() {
        return discount_price;
    }

    public String getDiscount_name() {
        return discount_name;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getStock() {
        return stock;
    }

    public String getSales() {
        return sales;
    }

    public String getThumb() {
        return thumb;
    }

    public String getImage() {
        return image;
    }

    public String getIndex_image() {
        return index_image;
    }

    public String getImage_path() {
        return image_path;
    }

    public String getColor() {
        return color;
    }

    public String getSize() {
        return size;
    }

    public String getSpecifications() {
        return specifications;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public String getType_id() {
        return type_id;
    }

    public String getComment() {
        return comment;
    }

    public String getLaud() {
        return laud;
    }

    public String getAddress() {
        return address;
    }

    public String getIs_poop_show() {
        return is_poop_show;
    }

    public String getIs_package() {
        return is_package;
    }

    public String getIs_office() {
        return is_office;
    }

    public String getCustomization() {
        return customization;
    }

    public String getDraw_record_id() {
        return draw_record_id;
    }

    public void setDraw_record_id(String draw_record_id) {
        this.draw_record_id = draw_record_id;
    }

    public String getDraw_record_name() {
        return draw_record_name;
    }

    public void setDraw_record_name(String draw_record_name) {
        this.draw_record_name = draw_record_name;
    }

    public String getData() {
        return data;
    }

    public AddressModel getAddress_list() {
        return address_list;
    }

    /**
     * Replaces the whole address object. Code holding the earlier AddressModel still sees the old
     * one.
     */
    public void setAddress_list(AddressModel address_list) {
        this.address_list = address_list;
    }

    /**
     * Returns the held image list itself, which may be null when the reply had none.
     */
    public List<CommodityImageModel> getImg_list() {
        return img_list;
    }

    public List<CommodityImageModel> getCustom_list() {
        return custom_list;
    }

    public ArrayList<CommodityServiceModel> getGood_service() {
        return good_service;
    }

    public List<CommentInfoModel> getComment_info() {
        return comment_info;
    }

    public List<CommodityDescriptionModel> getDescript_list() {
        return descript_list;
    }

    public List<CommodityDescriptionModel> getService_list() {
        return service_list;
    }

    public List<CommoditySpecificationModel> getGood_specification() {
        return good_specification;
    }

    public List<CommoditySpecificationPriceModel> getGood_specification_price() {
        return good_specification_price;
    }

    public List<PackageModel> getGood_package() {
        return good_package;
    }

    public List<CouponsInfoModel> getDiscount_list() {
        return discount_list;
    }

    public ArrayList<CommodityParameterModel> getGood_attr() {
        return good_attr;
    }
}
