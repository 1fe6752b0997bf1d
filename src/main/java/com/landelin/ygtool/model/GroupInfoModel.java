/*
 * Holds one group-buy item as flat text fields, plus nested company info, a list of description
 * entries and a list of main images, and turns that data into screen launches and requests.
 * showDetails and showEdit open other activities. editDetails, addGroupOrder and delete each call
 * ProtocolBill. Before its ProtocolBill call, each of these three request methods first pushes
 * false onto the activity's isControl list and then shows the activity's dialog. editDetails is
 * the only method that checks anything first. It can return before touching the activity at all.
 */
package com.landelin.ygtool.model;

import android.text.TextUtils;

import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.groupbuy.GroupBuyDetailsActivity;
import com.landelin.ygtool.activity.groupbuy.GroupBuyDetailsEditActivity;
import com.landelin.ygtool.activity.groupbuy.GroupBuyEditActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.ToastUtils;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupInfoModel implements Serializable {

    private String good_id;
    private String start_time;
    private String end_time;
    /**
     * Prices, counts and times are kept as text exactly as received. Nothing in this class parses
     * or validates them.
     */
    private String price;
    private String group_price;
    private String status;
    private String id;
    private String partin_num;
    private String material_id;
    private String fir_group_category_id;
    private String sec_group_category_id;
    private String is_show;
    private String reward_num;
    private String reward_price;
    private String sales;
    private String surplus;
    private String index_img;
    private String sec_category_name;
    private String fir_category_name;
    private CompanyInfoBean company_info;
    private List<CommodityDescriptionModel> description;
    private List<MainImgBean> main_img;
    private String name;
    private String title;
    private String is_deal;
    private String max_sale;
    private String limit_number;
    private String send_date;
    private String group_rule;
    /**
     * Boxed, so it stays null when never set. Unboxing a null value into a long throws
     * NullPointerException.
     */
    private Long current_time;

    public Long getCurrent_time() {
        return current_time;
    }

    public void setCurrent_time(Long current_time) {
        this.current_time = current_time;
    }

    public String getGroup_rule() {
        // This is the only accessor here that swaps null for an empty string. Every other getter
        // returns the raw field, null included.
        return group_rule==null?"":group_rule;
    }

    public void setGroup_rule(String group_rule) {
        this.group_rule = group_rule;
    }

    public String getIs_deal() {
        return is_deal;
    }

    public void setIs_deal(String is_deal) {
        this.is_deal = is_deal;
    }

    public String getMax_sale() {
        return max_sale;
    }

    public void setMax_sale(String max_sale) {
        this.max_sale = max_sale;
    }

    public String getSend_date() {
        return send_date;
    }

    public void setSend_date(String send_date) {
        this.send_date = send_date;
    }

    public String getSec_category_name() {
        return sec_category_name;
    }

    public void setSec_category_name(String sec_category_name) {
        this.sec_category_name = sec_category_name;
    }

    public String getFir_category_name() {
        return fir_category_name;
    }

    public void setFir_category_name(String fir_category_name) {
        this.fir_category_name = fir_category_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGood_id() {
        return good_id;
    }

    public void setGood_id(String good_id) {
        this.good_id = good_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getLimit_number() {
        return limit_number;
    }

    public void setLimit_number(String limit_number) {
        this.limit_number = limit_number;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGroup_price() {
        return group_price;
    }

    public void setGroup_price(String group_price) {
        this.group_price = group_price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPartin_num() {
        return partin_num;
    }

    public void setPartin_num(String partin_num) {
        this.partin_num = partin_num;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public String getFir_group_category_id() {
        return fir_group_category_id;
    }

    public void setFir_group_category_id(String fir_group_category_id) {
        this.fir_group_category_id = fir_group_category_id;
    }

    public String getSec_group_category_id() {
        return sec_group_category_id;
    }

    public void setSec_group_category_id(String sec_group_category_id) {
        this.sec_group_category_id = sec_group_category_id;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public String getReward_num() {
        return reward_num;
    }

    public void setReward_num(String reward_num) {
        this.reward_num = reward_num;
    }

    public String getReward_price() {
        return reward_price;
    }

    public void setReward_price(String reward_price) {
        this.reward_price = reward_price;
    }

    public String getIndex_img() {
        return index_img;
    }

    public void setIndex_img(String index_img) {
        this.index_img = index_img;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurplus() {
        return surplus;
    }

    public void setSurplus(String surplus) {
        this.surplus = surplus;
    }

    public List<CommodityDescriptionModel> getDescription() {
        return description;
    }

    public void setDescription(List<CommodityDescriptionModel> description) {
        this.description = description;
    }

    public List<MainImgBean> getMain_img() {
        return main_img;
    }

    public void setMain_img(List<MainImgBean> main_img) {
        this.main_img = main_img;
    }

    public CompanyInfoBean getCompany_info() {
        return company_info;
    }

    public void setCompany_info(CompanyInfoBean company_info) {
        this.company_info = company_info;
    }

    public void showDetails(BaseActivity activity) {
        // Passes only the id, with the literal request code 38. showEdit instead passes the whole
        // model, under a named constant from BaseActivity.
        activity.startActivityForResult(GroupBuyDetailsActivity.class, id, 38);
    }

    public void showEdit(BaseActivity activity) {
        // Hands over the whole model, including its nested bean lists. MainImgBean and
        // CompanyInfoBean both implement Serializable as well.
        activity.startActivityForResult(GroupBuyDetailsEditActivity.class, this, BaseActivity.REQUEST_CODE_GROUP_BUY_DETAILS_EDIT);
    }

    /**
     * Validates the images, builds the payload from this model's fields and submits it through
     * addOrUpdateGroupGoods. type must be non-null because equals is called on it, and only "1"
     * sends description text and images.
     */
    public void editDetails(BaseProtocolActivity activity, String type) {
        // Keys are list positions as strings. Two descriptions give {"0":"text a","1":"text b"},
        // and dImg receives their image URLs in the same order. For any other type, or a null
        // list, the payload is "{}" and dImg stays empty.
        JsonObject jsonObject = new JsonObject();
        List<String> dImg = new ArrayList<>();
        if (type.equals("1") && description != null)
            for (int i = 0; i < description.size(); i++) {
                jsonObject.addProperty("" + i, description.get(i).getDescription());
                dImg.add(description.get(i).getImage_url());
            }
        // An empty main_img list passes, since only null is rejected. So does a list whose URLs
        // all start with "http". Both cases leave mImg empty.
        List<String> mImg = new ArrayList<>();
        // Only main images whose URL does not start with "http" go into mImg. A null list only
        // shows a toast and no request is sent. Each bean's image_url
        // must be non-null.
        if (main_img != null) {
            for (MainImgBean bean : main_img)
                if (!bean.getImage_url().startsWith("http"))
                    mImg.add(bean.getImage_url());
        } else {
            ToastUtils.show(activity, "至少有一张主图！");
            return;
        }


        // If index_img starts with "http", the request still goes out with iImg empty. The main
        // image check runs first, so when both are missing only the main image toast shows.
        List<String> iImg = new ArrayList<>();
                // Same rule for the display image: an empty or null index_img shows a toast and
                // stops the request.
                if (!TextUtils.isEmpty(index_img)){
                    if (!index_img.startsWith("http"))
                    iImg.add(index_img);
                }
                else {
                    ToastUtils.show(activity,"请选择商品展示图！");
                    return;
                }

        // The push and the dialog happen only after both checks pass. An early return therefore
        // leaves the activity's list and dialog untouched.
        activity.isControl.add(false);
        activity.showDialog();
        // The arguments are Strings and lists passed by position, so their order must match
        // addOrUpdateGroupGoods exactly. Swapping two of them still compiles.
        ProtocolBill.getInstance().addOrUpdateGroupGoods(activity, type, jsonObject.toString(),
                id, good_id, start_time, end_time, limit_number, price, group_price,
                fir_group_category_id, sec_group_category_id, material_id, title, reward_price, reward_num,
                send_date, max_sale, mImg, dImg, iImg);
    }

    /**
     * The limit_number parameter shadows the field of the same name, so the caller's value is sent
     * rather than this model's. The user id is read from the current user at call time.
     */
    public void addGroupOrder(BaseProtocolActivity activity, String limit_number) {
        activity.isControl.add(false);
        activity.showDialog();
        ProtocolBill.getInstance().addGroupOrder(activity, material_id, id, good_id, BaseProtocolActivity.getNowUser().getUserid(), limit_number);
    }

    public void delete(GroupBuyEditActivity activity) {
        activity.isControl.add(false);
        activity.showDialog();
        // Identifies the item to delete by id and material_id only.
        ProtocolBill.getInstance().deleteGroupGoods(activity, id, material_id);
    }

    /**
     * The accessors are named group_main_id, yet they read and write the field id. Anything
     * mapping by field name sees id.
     */
    public static class MainImgBean implements Serializable {

        private String id;
        private String image_url;

        public String getGroup_main_id() {
            return id;
        }

        public void setGroup_main_id(String id) {
            this.id = id;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }
    }

    /**
     * Company contact text with plain accessors. Null fields are returned as null.
     */
    public static class CompanyInfoBean implements Serializable {

        private String mobile;
        private String name;
        private String address;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
