/*
 * Carries one goods order as plain fields, with a nested draw record, logistics object, goods list
 * and discount list. Apart from deposit and the news mark, every field is only read through its
 * getter. Identity rests on id alone: equals and hashCode both use it, so two orders with equal
 * ids collapse into one entry in a HashSet or HashMap whatever their other fields hold. The news
 * mark starts false and changes only through setNews.
 */
package com.landelin.ygtool.model;

import com.landelin.ygtool.database.model.Coupon;
import com.landelin.ygtool.views.Model.HistoryOfRoom;
import java.io.Serializable;
import java.util.List;

/**
 * A goods order with its address, goods, coupons, logistics and pay state. Amounts and states
 * arrive as strings.
 */
public class CommodityOrderModel implements Serializable {
    /** Unread-message mark, set on the client from the local message records. */
    private boolean news = false;

    /**
     * Key for equals and hashCode. While it is null, the order equals only itself and hashes to 0.
     */
    private String id;
    private String order_sn;
    private String type;
    private String order_type_name;
    private String create_time;
    private String company_id;
    private String company_name;
    private String company_image;
    private String nickname;
    private String buyer_user_id;
    private String consignee;
    private String mobile;
    private String zipcode;
    private String province;
    private String city;
    private String district;
    private String province_name;
    private String city_name;
    private String district_name;
    private String address;
    private String order_amount;
    private String goods_amount;
    private String deposit;
    private String deposit_status;
    /**
     * An int held beside the String pay_status. The two are separate fields, and nothing here sets
     * one from the other.
     */
    private int payStatus;
    private String pay_status;
    private String shipping_status;
    private String is_package;
    private String isred;
    private String red_id;
    private String draw_record_id;
    private String draw_record_name;
    private HistoryOfRoom draw_record;
    private LogisticalModel logistical;
    /**
     * Has no initializer, so this list and discount_info read as null until filled in; check them
     * before iterating.
     */
    private List<CommodityModel> goods_list;
    private List<CouponsModel> discount_info;

    public String getId() {
        return id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getType() {
        return type;
    }

    public String getOrder_type_name() {
        return order_type_name;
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

    public String getCompany_image() {
        return company_image;
    }

    public String getNickname() {
        return nickname;
    }

    public String getBuyer_user_id() {
        return buyer_user_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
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

    public String getGoods_amount() {
        return goods_amount;
    }

    public String getDeposit() {
        return deposit;
    }

    /**
     * The only server field with a setter; it stores the string as given, without checking that it
     * is a number.
     */
    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getDeposit_status() {
        return deposit_status;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getPay_status() {
        return pay_status;
    }

    public String getShipping_status() {
        return shipping_status;
    }

    public String getIs_package() {
        return is_package;
    }

    public String getIsred() {
        return isred;
    }

    public String getRed_id() {
        return red_id;
    }

    public String getDraw_record_id() {
        return draw_record_id;
    }

    public String getDraw_record_name() {
        return draw_record_name;
    }

    public HistoryOfRoom getDraw_record() {
        return draw_record;
    }

    public LogisticalModel getLogistical() {
        return logistical;
    }

    public List<CommodityModel> getGoods_list() {
        return goods_list;
    }

    public List<CouponsModel> getDiscount_info() {
        return discount_info;
    }

    public boolean isNews() {
        return news;
    }

    public void setNews(boolean news) {
        this.news = news;
    }

    /**
     * Equal to an order with the same id, or to a message record whose ids is this id, so a list
     * of records can tell whether this order has unread messages.
     */
    @Override
    public boolean equals(Object o) {
        // The same reference is equal even when id is null, which keeps equals reflexive.
        if (this == o) {
            return true;
        }
        // With no id nothing else can match, and this return also keeps id.equals below from
        // running on null.
        if (id == null) {
            return false;
        }
        // Ids compare as exact strings, so "5" and "05" count as different orders.
        if (o instanceof CommodityOrderModel) {
            return id.equals(((CommodityOrderModel) o).id);
        } else if (o instanceof Coupon) {
            return id.equals(((Coupon) o).getIds());
        }
        // Any other type, and null, is unequal.
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only the id, matching equals between orders. A null id gives 0, so all id-less
        // orders share one bucket.
        return id == null ? 0 : id.hashCode();
    }
}
