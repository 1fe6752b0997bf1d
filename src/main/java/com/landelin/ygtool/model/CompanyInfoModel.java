/*
 * Serializable company info holding a CompanyModel row, type strings, goods types, brands and
 * tags; most accessors pass values through, but getTags joins the tag list into one string and
 * getCompany_type supplies a default.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CompanyInfoModel implements Serializable {
    private String type;
    private CompanyModel row;
    private ArrayList<String> goods_type;
    private ArrayList<BrandModel> brand;
    private ArrayList<String> tags;

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Joins tags with commas and drops the trailing one, so ["a","b"] gives "a,b"; a null or empty
     * list gives "", and a null element is appended as the text "null".
     */
    public String getTags() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; tags != null && i < tags.size(); i++) {
            sb.append(tags.get(i)).append(",");
        }
        if (sb.length() != 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    private String company_type;

    public String getCompany_type() {
        // Returns "1" when company_type was never set or was set to null.
        return company_type == null ? "1" : company_type;
    }

    public void setCompany_type(String company_type) {
        this.company_type = company_type;
    }

    public CompanyModel getRow() {
        return row;
    }

    public void setRow(CompanyModel row) {
        this.row = row;
    }

    public ArrayList<String> getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(ArrayList<String> goods_type) {
        this.goods_type = goods_type;
    }

    public ArrayList<BrandModel> getBrand() {
        return brand;
    }

    public void setBrand(ArrayList<BrandModel> brand) {
        this.brand = brand;
    }

    public String getType() {
        return type;
    }
}
