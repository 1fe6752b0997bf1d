package com.landelin.ygtool.model.person;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A member of a project or company staff list. The fields that add a member (project/add_member)
 * are the ones a project's member list is sent with (@Expose).
 */
public class MemberModel implements Serializable {
    /** Type names indexed by user type code, in the order of BaseActivity.TYPES. */
    private static final String[] TYPE_NAMES = {"系统", "业主", "项目经理", "设计师", "工人", "材料商", "装修公司",
            "物业公司", "代理商", "服务商", "成员", "出纳", "会计", "销售", "运维"};

    @Expose
    private String user_id;
    private String name;
    private String nickname;
    private String mobile;
    private String portrait;
    @Expose
    private String user_type;
    @Expose
    private String access;
    @Expose
    private String note;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getNote() {
        return note;
    }

    /** Name of this member's user type. */
    public String getTypeName() {
        return getTypeName(user_type);
    }

    /** Name of a user type code such as "2"; an unknown or missing code gives "". */
    public static String getTypeName(String type) {
        try {
            int index = Integer.parseInt(type == null ? "" : type.trim());
            return index >= 0 && index < TYPE_NAMES.length ? TYPE_NAMES[index] : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
