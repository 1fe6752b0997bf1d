/*
 * Read-only snapshot of one group-buy order as the server sends it: identifiers, buyer and
 * delivery address, amounts, status flags, reward info, the main image, the shipping record and
 * the applied coupons. Each field is a string, a nested model or a list of models, and nothing is
 * parsed, validated or computed here, so callers convert amounts, times and statuses themselves.
 * With no setters and no field-setting constructor, values arrive only through deserialization.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;
import java.util.List;

/**
 * A group-buy order with its address, coupons and status. create_time arrives as a string of
 * seconds; statuses and amounts as strings.
 */
public class GroupOrderDeatilsModel implements Serializable {
    private String id;
    private String order_sn;
    private String title;
    private String create_time;
    private String company_id;
    private String company_name;
    private String nickname;
    private String consignee;
    private String mobile;
    private String province_name;
    private String city_name;
    private String district_name;
    private String address;
    /**
     * Both amounts stay strings, and no arithmetic links order_amount to total_amount here, so any
     * difference between them must be computed by the caller.
     */
    private String order_amount;
    private String total_amount;
    /**
     * Order, group and payment states are three independent strings; this class neither maps them
     * to meanings nor checks that they agree.
     */
    private String order_status;
    private String group_status;
    private String pay_status;
    private String is_reward;
    private String reward_price;
    /**
     * Reuses GroupInfoModel's nested image type rather than defining its own.
     */
    private GroupInfoModel.MainImgBean main_img;
    private LogisticalModel logistical;
    /**
     * No initializer, so this list stays null unless the payload fills it; check before iterating.
     */
    private List<CouponsModel> discount_info;

    public String getId() {
        return id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getTitle() {
        return title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public String getAddress() {
        return address;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getGroup_status() {
        return group_status;
    }

    public String getPay_status() {
        return pay_status;
    }

    public String getIs_reward() {
        return is_reward;
    }

    public String getReward_price() {
        return reward_price;
    }

    public GroupInfoModel.MainImgBean getMain_img() {
        return main_img;
    }

    public LogisticalModel getLogistical() {
        return logistical;
    }

    public List<CouponsModel> getDiscount_info() {
        return discount_info;
    }
}
