/*
 * Holds a merchant's index data: a photo, company data, coupon info, and a cases entry and a
 * discount_package entry. It has no logic, so fields never set stay null.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * 商户信息
 */
public class MainBusinessIndexModel implements Serializable{

    private String photo;
    private CompanyModel company;
    private IndexDataModel.CasesBean cases;
    private DiscountInfoModel coupon_info;
    /**
     * Reuses IndexDataModel.CasesBean, so this entry has the same shape as cases.
     */
    private IndexDataModel.CasesBean discount_package;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public CompanyModel getCompany() {
        return company;
    }

    public void setCompany(CompanyModel company) {
        this.company = company;
    }

    public DiscountInfoModel getCoupon_info() {
        return coupon_info;
    }

    public void setCoupon_info(DiscountInfoModel coupon_info) {
        this.coupon_info = coupon_info;
    }


    public IndexDataModel.CasesBean getCases() {
        return cases;
    }

    public void setCases(IndexDataModel.CasesBean cases) {
        this.cases = cases;
    }

    public IndexDataModel.CasesBean getDiscount_package() {
        return discount_package;
    }

    public void setDiscount_package(IndexDataModel.CasesBean discount_package) {
        this.discount_package = discount_package;
    }


}
