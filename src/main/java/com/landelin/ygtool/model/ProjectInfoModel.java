/*
 * Holds one project: owner contact, site details, company and manager, dates, status and task, the
 * current process and the member list. Almost every field is text with a getter, and the three
 * date getters parse their text into longs on each call. Only company_flag and draw_record_id can
 * be changed, and draw_record_id has no getter.
 */
package com.landelin.ygtool.model;

import com.google.gson.annotations.SerializedName;
import com.landelin.ygtool.model.person.MemberModel;
import com.landelin.ygtool.model.qualityline.ProcessModel;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A project (construction site) with owner, company, members and current process. Dates arrive as
 * strings of seconds.
 */
public class ProjectInfoModel implements Serializable {
    private String project_id;
    private String process_id;
    /**
     * Gson fills project_name from either the "project_name" key or the "name" key, and writes it
     * back as "project_name".
     */
    @SerializedName(value = "project_name", alternate = "name")
    private String project_name;
    private String user_id;
    private String user_name;
    private String user_tel;
    private String user_note;
    private String address;
    private String photo;
    private String decoration_area;
    private String decoration_type;
    private String decoration_price;
    private String unit_price;
    private String style;
    private String house_type;
    private String company_id;
    private String company_nickname;
    private String company_flag;
    private String manager_nickname;
    private String design_id;
    private String create_id;
    private String create_date;
    private String finished_date;
    private String create_time;
    private String status;
    private String task_name;
    private String is_current;
    private String draw_record_id;
    private ProcessModel process;
    /**
     * process and members have no initializer and are null when they are not filled.
     */
    private ArrayList<MemberModel> members;

    public String getProject_id() {
        return project_id;
    }

    public String getProcess_id() {
        return process_id;
    }

    public String getProject_name() {
        return project_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_tel() {
        return user_tel;
    }

    public String getUser_note() {
        return user_note;
    }

    public String getAddress() {
        return address;
    }

    public String getPhoto() {
        return photo;
    }

    public String getDecoration_area() {
        return decoration_area;
    }

    public String getDecoration_type() {
        return decoration_type;
    }

    public String getDecoration_price() {
        return decoration_price;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public String getStyle() {
        return style;
    }

    public String getHouse_type() {
        return house_type;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getCompany_nickname() {
        return company_nickname;
    }

    public String getCompany_flag() {
        return company_flag;
    }

    public void setCompany_flag(String company_flag) {
        this.company_flag = company_flag;
    }

    public String getManager_nickname() {
        return manager_nickname;
    }

    public String getDesign_id() {
        return design_id;
    }

    public String getCreate_id() {
        return create_id;
    }

    /**
     * Seconds as sent by the server, returned as milliseconds; 0 when empty.
     */
    public long getCreate_date() {
        // The text is parsed on every call. For example, "1600000000" becomes 1600000000000 ms,
        // ready for Date or Calendar. Text with spaces, a decimal point or letters makes
        // Long.parseLong throw NumberFormatException.
        return create_date != null && !create_date.isEmpty() ? Long.parseLong(create_date) * 1000 : 0;
    }

    /**
     * Seconds as sent by the server, returned as milliseconds; 0 when empty.
     */
    public long getFinished_date() {
        // This uses the same parsing as the create date, so an empty finished date gives 0 rather
        // than an exception. Callers can test for 0 to detect a missing value.
        return finished_date != null && !finished_date.isEmpty() ? Long.parseLong(finished_date) * 1000 : 0;
    }

    /**
     * Seconds as sent by the server; 0 when empty.
     */
    public long getCreate_time() {
        // Unlike the two date getters, this one does not multiply by 1000. Callers must scale the
        // result themselves before using it as milliseconds.
        return create_time != null && !create_time.isEmpty() ? Long.parseLong(create_time) : 0;
    }

    public String getStatus() {
        return status;
    }

    public String getTask_name() {
        return task_name;
    }

    public String getIs_current() {
        return is_current;
    }

    public void setDraw_record_id(String draw_record_id) {
        this.draw_record_id = draw_record_id;
    }

    public ProcessModel getProcess() {
        return process;
    }

    public ArrayList<MemberModel> getMembers() {
        return members;
    }
}
