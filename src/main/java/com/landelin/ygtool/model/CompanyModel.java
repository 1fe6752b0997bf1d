/*
 * Holds one user's company record as strings: name, contact data, region ids, category, flags and
 * image paths. Nine fields have setters (name, address, mobile, corporation, introduce,
 * category_id, logo_image, photo, ident_image); the rest are only read. No equals or hashCode
 * override exists, so two objects with the same user_id are still distinct in a list or set.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * Company data of a user.
 */
public class CompanyModel implements Serializable {
    /**
     * Owner key with no setter, so an edited copy keeps the user it was loaded for.
     */
    private String user_id;
    private String name;
    private String img_path;
    private String address;
    private String mobile;
    private String corporation;
    private String goods_type;
    private String introduce;
    /**
     * The region is held as three separate id strings. Nothing here checks that the city belongs
     * to the province or the district to the city.
     */
    private String province_id;
    private String city_id;
    private String district_id;
    private String zipcode;
    /**
     * Has a setter, while goods_type and is_softdecor beside it are read-only.
     */
    private String category_id;
    private String is_softdecor;
    /**
     * logo_image, photo and ident_image are image fields separate from img_path; img_path has no
     * setter.
     */
    private String logo_image;
    private String photo;
    private String ident_image;

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_path() {
        return img_path;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCorporation() {
        return corporation;
    }

    public void setCorporation(String corporation) {
        this.corporation = corporation;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getIs_softdecor() {
        return is_softdecor;
    }

    public String getLogo_image() {
        return logo_image;
    }

    public void setLogo_image(String logo_image) {
        this.logo_image = logo_image;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getIdent_image() {
        return ident_image;
    }

    public void setIdent_image(String ident_image) {
        this.ident_image = ident_image;
    }
}
