/*
 * Holds one user with account, profile, counter, company and order fields, mostly as text with
 * getters and many with setters. isChildId compares childId with userid to tell a child account
 * from the account it acts for. equals and hashCode use only username, so lists, sets and map keys
 * treat two objects with the same username as one user, whatever their other fields. The public
 * isTribe flag is not part of equality.
 */
package com.landelin.ygtool.model;

import com.landelin.ygtool.model.address.AddressModel;

import java.io.Serializable;

/**
 * A user: the logged-in account (cached as "key_userinfo"), a contact, or a reply carrying ts and
 * order data.
 */
public class UserModel implements Serializable {
    /** Set while the contact is already a member of the tribe being edited. */
    public boolean isTribe;

    /**
     * isChildId compares userid and childId, so changing either field changes its result.
     */
    private String userid;
    private String childId;
    private String owner_id;
    private String username;
    /**
     * userPassword has a setter but no getter, so it is only written through this class.
     */
    private String userPassword;
    private String nickname;
    private String name;
    private String type;
    private String headimg;
    private String sex;
    private String mobile;
    private String telephone;
    private String image;
    private String address;
    private String position;
    private String work_year;
    /**
     * introduc and introduce are two separate fields, each with its own getter and setter. Setting
     * one does not change the other.
     */
    private String introduc;
    private String introduce;
    private String score;
    private String contact_type;
    private String impassword;
    private String token;
    private String lastlogintime;
    private String encryption;
    private String balance;
    private String record;
    private String footprint;
    private String project;
    /**
     * goods has a setter but no getter here.
     */
    private String goods;
    private String professionalStatus;
    /**
     * company is an object that is null when it is not filled. Its type must also be Serializable
     * for Java serialization of this model to succeed.
     */
    private CompanyModel company;
    private String ts;
    private String goods_id;
    private String order_id;
    private String order_sn;
    private String deposit;
    private String businessid;
    private String draw_record_id;
    private String draw_record_name;
    private AddressModel address_list;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getChildId() {
        return childId;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public String getUsername() {
        return username;
    }

    /**
     * username is the equality key. Changing it while the object sits in a HashSet, or serves as a
     * HashMap key, leaves it filed under the old hash. Remove the object first and add it back
     * after the change.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getImage() {
        return image;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getWork_year() {
        return work_year;
    }

    public void setWork_year(String work_year) {
        this.work_year = work_year;
    }

    public String getIntroduc() {
        return introduc;
    }

    public void setIntroduc(String introduc) {
        this.introduc = introduc;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getScore() {
        return score;
    }

    public String getContact_type() {
        return contact_type;
    }

    public String getImpassword() {
        return impassword;
    }

    public String getToken() {
        return token;
    }

    public String getLastlogintime() {
        return lastlogintime;
    }

    public String getEncryption() {
        return encryption;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public String getFootprint() {
        return footprint;
    }

    public void setFootprint(String footprint) {
        this.footprint = footprint;
    }

    public String getProject() {
        return project;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public String getProfessionalStatus() {
        return professionalStatus;
    }

    public void setProfessionalStatus(String professionalStatus) {
        this.professionalStatus = professionalStatus;
    }

    public CompanyModel getCompany() {
        return company;
    }

    public String getTs() {
        return ts;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getDeposit() {
        return deposit;
    }

    public String getBusinessid() {
        return businessid;
    }

    public String getDraw_record_id() {
        return draw_record_id;
    }

    public String getDraw_record_name() {
        return draw_record_name;
    }

    public AddressModel getAddress_list() {
        return address_list;
    }

    /**
     * True for a child account, whose own id (childId) differs from the account it acts for
     * (userid).
     */
    public boolean isChildId() {
        // childId "12" with userid "5" gives true. childId "5" with userid "5", an empty childId
        // or a null childId gives false. A null userid with a non-empty childId also gives true.
        return childId != null && !childId.isEmpty() && !childId.equals(userid);
    }

    /**
     * Users are equal when their usernames are equal; contact lists match rows this way.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof rejects null and objects of other types, while a subclass instance with the
        // same username still compares equal.
        if (!(o instanceof UserModel)) {
            return false;
        }
        String other = ((UserModel) o).username;
        // Two users whose usernames are both null compare equal, so unnamed users collapse into
        // one entry in a set.
        return username == null ? other == null : username.equals(other);
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null username, which matches equals treating all null usernames as
        // equal.
        return username == null ? 0 : username.hashCode();
    }
}
