/*
 * Serializable holder for an entry's id, owner id, name, order, area, address, numeric update
 * date, photo, data and record id, plus a public isProject flag. The getters for id, name, house
 * area and address turn null into an empty string. getRecord_id falls back to the id, so those
 * getters never return null. The remaining getters return the fields as stored, null included.
 */
package com.landelin.ygtool.views.Model;

import java.io.Serializable;

public class HistoryOfRoom implements Serializable {

    private String id;
    private String user_id;
    private String name;
    private String order;
    private String house_area;
    private String address;
    /**
     * Kept as a plain int with no conversion in either direction.
     */
    private int update_date;
    private String photo;
    private String data;
    private String record_id;
    /**
     * Public and mutable; it stays false unless the eleven-argument constructor or a caller sets
     * it.
     */
    public boolean isProject = false;

    public HistoryOfRoom() {
    }

    /**
     * Leaves order and record_id null and isProject false, so getRecord_id returns the id.
     */
    public HistoryOfRoom(String id, String user_id, String name, String house_area, String address, int update_date, String photo, String data) {
        this.id = id;
        this.user_id = user_id;
        this.name = name;
        this.house_area = house_area;
        this.address = address;
        this.update_date = update_date;
        this.photo = photo;
        this.data = data;
    }

    public HistoryOfRoom(String id, String user_id, String name, String house_area,
                         String address, int update_date, String photo, String data, String order,
                         String record_id, boolean isProject) {
        this.id = id;
        this.user_id = user_id;
        this.name = name;
        this.house_area = house_area;
        this.address = address;
        this.update_date = update_date;
        this.photo = photo;
        this.data = data;
        this.order = order;
        this.record_id = record_id;
        this.isProject = isProject;
    }
    /**
     * Copies field by field through the full constructor; the Strings are shared, which is
     * harmless because String is immutable.
     */
    public HistoryOfRoom(HistoryOfRoom room){
        this(room.id,room.user_id,room.name,room.house_area,
                room.address,room.update_date, room.photo,
                room.data, room.order,room.record_id,room.isProject);

    }
    public String getId()  {
        return id == null? "":id;
    }

    public String getRecord_id() {
        // Example: record_id null and id "12" gives "12"; both null gives "".
        return record_id == null? getId():record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        // Unlike id and name, this getter may return null.
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name == null? "":name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHouse_area() {
        return house_area == null? "":house_area;
    }

    public void setHouse_area(String house_area) {
        this.house_area = house_area;
    }

    public String getAddress() {
        return address ==  null? "":address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(int update_date) {
        this.update_date = update_date;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

}
