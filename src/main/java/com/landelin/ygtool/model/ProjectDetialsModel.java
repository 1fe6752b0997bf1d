/*
 * Serializable record of one project site that gathers ids, display text, prices and nested models
 * for the address, designer, manager, company, floor-plan records, quality-line process and
 * assigned workers. Most accessors store and return values as given, but a few getters reshape
 * them on the way out: dates become longs scaled by 1000, the unit price becomes a grouped string,
 * and the photo falls back to the portrait. Each id field sits beside the object it names, such as
 * manager_id and manager. Nothing here keeps the two in step, so whoever fills one must also fill
 * the other if both are read.
 */
package com.landelin.ygtool.model;

import com.landelin.ygtool.model.qualityline.ProcessModel;
import com.landelin.ygtool.views.Model.HistoryOfRoom;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ProjectDetialsModel implements Serializable {
    private String style;//风格
    /**
     * Kept separately from draw_record; setting one does not change the other.
     */
    private String draw_record_id;//户型模板ID
    /**
     * Held as the raw string given; only getCreate_date reads it, parsing it and multiplying by
     * 1000, so callers never see this text.
     */
    private String create_date;//提交时间
    private String finished_date;//竣工时间
    private String status;//工地状态
    private String sore;//评分
    private String flag;
    private String company_flag;
    /**
     * May be null; getPhoto then returns portrait instead.
     */
    private String photo;//项目工地照片
    private String project_id;//项目ID
    /**
     * Quality-line record for the project, held as a nested ProcessModel object.
     */
    private ProcessModel process;//质量线记录
    private String company_id;//公司ID
    private String business_id;//驻场小匠人ID
    private String manager_id;//管家ID
    private String design_id;//设计师ID
    private String address_id;//工地信息ID
    private String user_id;//用户ID
    private String name;
    private String nickname;
    private String portrait;
    private MyAddressModel address;//工地信息
    private UserModel design;//设计师信息
    private UserModel manager;//管家信息
    private UserModel company;//公司信息
    private HistoryOfRoom draw_record;//户型图详情
    /**
     * Same type as draw_record, but set and read independently of it.
     */
    private HistoryOfRoom data;//模板详情
    private String sex;
    private String project_name;
    /**
     * Plain string kept apart from the process object; nothing in this class links the two.
     */
    private String process_id;
    /**
     * Raw numeric text; only getUnit_price formats it, so the setter accepts any string and a bad
     * value surfaces only on read.
     */
    private String unit_price;//单价
    private String decoration_price;//装修总价
    private String decoration_area;//装修面积
    private String decoration_type;//装修类型
    /**
     * Worker list of the inner BusinessBean type; null until set, and the getter returns this same
     * list object, so callers that modify it change this model.
     */
    private ArrayList<BusinessBean> business;//小匠人

    public String getDecoration_area() {
        return decoration_area;
    }

    public void setDecoration_area(String decoration_area) {
        this.decoration_area = decoration_area;
    }

    public String getDecoration_type() {
        return decoration_type;
    }

    public void setDecoration_type(String decoration_type) {
        this.decoration_type = decoration_type;
    }

    public String getDecoration_price() {
        return decoration_price;
    }

    public void setDecoration_price(String decoration_price) {
        this.decoration_price = decoration_price;
    }

    public String getUnit_price() {
        // The pattern groups the integer part in threes and shows no decimals, so "1234567.6"
        // becomes "1,234,568"; the grouping separator follows the default locale.
        DecimalFormat decimalFormat = new DecimalFormat("##,###");
        // Null yields the literal "0". Any other value must parse as a double, or
        // Double.parseDouble throws NumberFormatException.
        return unit_price == null ? "0" : decimalFormat.format(Double.parseDouble(unit_price));
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public String getProcess_id() {
        return process_id;
    }

    public void setProcess_id(String process_id) {
        this.process_id = process_id;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public HistoryOfRoom getDraw_record() {
        return draw_record;
    }

    public void setDraw_record(HistoryOfRoom draw_record) {
        this.draw_record = draw_record;
    }

    public HistoryOfRoom getData() {
        return data;
    }

    public void setData(HistoryOfRoom data) {
        this.data = data;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public MyAddressModel getAddress() {
        return address;
    }

    public void setAddress(MyAddressModel address) {
        this.address = address;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getManager_id() {
        return manager_id;
    }

    public void setManager_id(String manager_id) {
        this.manager_id = manager_id;
    }

    public String getDesign_id() {
        return design_id;
    }

    public void setDesign_id(String design_id) {
        this.design_id = design_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getDraw_record_id() {
        return draw_record_id;
    }

    public void setDraw_record_id(String draw_record_id) {
        this.draw_record_id = draw_record_id;
    }

    public long getCreate_date() {
        // Returns 0 for null or empty text, otherwise the parsed long times 1000, so "12" gives
        // 12000. Text that is not a whole number throws NumberFormatException, and the
        // multiplication is unchecked, so a value above Long.MAX_VALUE / 1000 wraps around.
        return create_date != null && !create_date.isEmpty() ? Long.parseLong(create_date) * 1000 : 0;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public long getFinished_date() {
        // Same rule as getCreate_date with the test written the other way round: null or empty
        // gives 0, otherwise the parsed value times 1000.
        return finished_date == null || finished_date.isEmpty() ? 0 : Long.parseLong(finished_date) * 1000;
    }

    public void setFinished_date(String finished_date) {
        this.finished_date = finished_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSore() {
        return sore;
    }

    public void setSore(String sore) {
        this.sore = sore;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getCompany_flag() {
        return company_flag;
    }

    public void setCompany_flag(String company_flag) {
        this.company_flag = company_flag;
    }

    public String getPhoto() {
        // Only null triggers the fallback. An empty photo string is returned as is, and if both
        // fields are null the result is null.
        return photo == null ? portrait : photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public ProcessModel getProcess() {
        return process;
    }

    public void setProcess(ProcessModel process) {
        this.process = process;
    }

    public UserModel getManager() {
        return manager;
    }

    public void setManager(UserModel manager) {
        this.manager = manager;
    }

    public UserModel getDesign() {
        return design;
    }

    public void setDesign(UserModel design) {
        this.design = design;
    }

    public UserModel getCompany() {
        return company;
    }

    public void setCompany(UserModel company) {
        this.company = company;
    }

    public ArrayList<BusinessBean> getBusiness() {
        return business;
    }

    public void setBusiness(ArrayList<BusinessBean> business) {
        this.business = business;
    }

    /**
     * Non-static inner class, so each worker instance belongs to an enclosing ProjectDetialsModel
     * and cannot be created without one.
     */
    public class BusinessBean implements Serializable {
        private String id;
        private String name;
        private String user_id;
        private String nickname;
        private String image;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
