/*
 * Holds one supplier goods item for the edit screen: plain fields as strings, image and
 * description lists, a spec block, category properties and service terms. Every field except
 * customization has only a getter, so apart from that flag the values stay as built. The getters
 * hand out the stored lists and objects themselves, so a caller that edits a returned list also
 * edits this model.
 */
package com.landelin.ygtool.model;

import com.landelin.ygtool.model.goods.CategoryPropertiesModel;
import com.landelin.ygtool.model.goods.SpecSaveDataModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A goods item of a supplier as listed and edited by the supplier, with its images, description
 * and service pictures, specs, properties and service terms. customization is "1" for custom-made
 * goods, otherwise "0".
 */
public class MaterialerGoodsInfoModel implements Serializable {
    private String id;
    private String name;
    private String image;
    private String brand;
    private String model;
    /**
     * Price, stock and the discount price are strings, so they must be parsed before any
     * arithmetic. An empty or non-numeric value will not parse as a number.
     */
    private String price;
    private String stock;
    private String label;
    private String sets_id;
    private String goods_sets_name;
    private String category_id;
    private String goods_category_name;
    private String style_id;
    private String style_name;
    /**
     * This is the only field with a setter, and the setter stores any string unchecked, null
     * included.
     */
    private String customization;
    private String discount_name;
    private String discount_price;
    /**
     * The discount start and end times are kept as the strings received, with no conversion here.
     */
    private String discount_start_time;
    private String discount_end_time;
    /**
     * None of the collection fields has an initializer, so each one stays null when it is never
     * filled. Check for null before iterating.
     */
    private List<CommodityImageModel> img_list;
    /**
     * custom_list uses the same image type as img_list, and service_list the same description type
     * as descript_list. Only the field tells each pair apart.
     */
    private List<CommodityImageModel> custom_list;
    private List<CommodityDescriptionModel> descript_list;
    private List<CommodityDescriptionModel> service_list;
    private SpecSaveDataModel specifications;
    private ArrayList<CategoryPropertiesModel> properties;
    private ArrayList<String> service_terms;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getPrice() {
        return price;
    }

    public String getStock() {
        return stock;
    }

    public String getLabel() {
        return label;
    }

    public String getSets_id() {
        return sets_id;
    }

    public String getGoods_sets_name() {
        return goods_sets_name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getGoods_category_name() {
        return goods_category_name;
    }

    public String getStyle_id() {
        return style_id;
    }

    public String getStyle_name() {
        return style_name;
    }

    public String getCustomization() {
        return customization;
    }

    public void setCustomization(String customization) {
        this.customization = customization;
    }

    public String getDiscount_name() {
        return discount_name;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public String getDiscount_start_time() {
        return discount_start_time;
    }

    public String getDiscount_end_time() {
        return discount_end_time;
    }

    public List<CommodityImageModel> getImg_list() {
        return img_list;
    }

    public List<CommodityImageModel> getCustom_list() {
        return custom_list;
    }

    public List<CommodityDescriptionModel> getDescript_list() {
        return descript_list;
    }

    public List<CommodityDescriptionModel> getService_list() {
        return service_list;
    }

    public SpecSaveDataModel getSpecifications() {
        return specifications;
    }

    public ArrayList<CategoryPropertiesModel> getProperties() {
        return properties;
    }

    public ArrayList<String> getService_terms() {
        return service_terms;
    }
}
