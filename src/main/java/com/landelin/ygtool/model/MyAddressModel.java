/*
 * Holds one address: names and ids for province, city and district, the street text, and a default
 * flag stored as text. id, user_id, province_id and district_id have getters only, so editing a
 * place name leaves its id unchanged. isDefault and setDefault turn the text flag into a boolean
 * and back.
 */
package com.landelin.ygtool.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A delivery or site address of the user.
 */
public class MyAddressModel implements Serializable {
    private String id;
    private String user_id;
    private String name;
    private String consignee;
    private String mobile;
    private String zipcode;
    private String province;
    private String province_id;
    private String city;
    private String city_id;
    private String district;
    private String district_id;
    /**
     * area has a setter but no getter, so it is only written through this class.
     */
    private String area;
    private String address;

    /** Server key "default"; kept as text so that 1/0 and true/false both read. */
    @SerializedName("default")
    private String defaultX;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * "1", or "true" in any letter case, reads as default. Null, "0", "false", "yes" and any other
     * text read as not default.
     */
    public boolean isDefault() {
        return "1".equals(defaultX) || "true".equalsIgnoreCase(defaultX);
    }

    /**
     * Writes "1" or "0", so after setDefault(true) a call to isDefault() returns true. With Gson,
     * the value is written back under the "default" key.
     */
    public void setDefault(boolean isDefault) {
        this.defaultX = isDefault ? "1" : "0";
    }
}
