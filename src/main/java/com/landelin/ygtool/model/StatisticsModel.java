/*
 * Serializable measurement model whose fields hold raw numbers as text and whose getters turn them
 * into labelled display strings. Volume and areas are divided by a million and lengths by a
 * thousand, then rounded half-up through big2 before the unit suffix is appended; counts only get
 * the 个 suffix. The rooms list nests further instances of this same class, so one object can
 * describe a whole plan and its spaces with the same accessors. Setters store text as given, so a
 * value that will not parse fails only when its getter runs.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 户型详情
 */
public class StatisticsModel implements Serializable {

    /**
     * Raw text. getVolume divides it by 1000 twice, so "2500000000" reads back as
     * "2500.000000立方米".
     */
    private String volume;//空间体积
    private String wall_area;//墙面面积
    private String wall_net_area;//墙面净面积
    private String door_area;//门面积
    private String window_area;//窗面积
    private String floor_area;//地面面积
    /**
     * The perimeters, the ceiling height and the wire and pipe lengths all go through getLength,
     * while the area fields go through getArea.
     */
    private String floor_perimeter;//地面周长
    private String ceil_perimeter;//顶面周长
    private String ceil_height;//顶高
    private String wireline_length;//电线长度
    private String cool_water_pipe_length;//冷水管长度
    private String warm_water_pipe_length;//热水管长度
    /**
     * This count field and the ones below pass through getCount unchanged apart from the suffix.
     */
    private String door_number;//门数
    private String window_number;//窗数
    private String switch_number;//开关数量
    private String socket_number;//插座数量
    private String wall_light_number;//壁灯数量

    private String cool_water_outlet_number;//冷水出水口数量
    private String cool_water_inlet_number;//冷水进水口数量
    private String warm_water_outlet_number;//热水出水口数量
    private String warm_water_inlet_number;//热水进水口数量
    private String floor_object_number;//地面物件数量
    /**
     * Read through getTitle, which maps null to an empty string; the class has no getLable.
     */
    private String lable;//空间标题名称
    private String floor_furniture_number;//地面家具数量
    private String floor_appliance_number;//地面家电数量
    /**
     * Nested instances of this class; null unless set, and the getter returns this same list
     * object.
     */
    private ArrayList<StatisticsModel> rooms;//空间集合

    public String getVolume() {
        // A null field makes Double.parseDouble throw NullPointerException, and non-numeric text
        // throws NumberFormatException.
        double z = Double.parseDouble(volume) / 1000 / 1000;
        return big2(z, 6) + "立方米";
    }

    public String getArea(String str) {
        // Shared by every area getter: the text is divided by 1000 twice and kept to six decimals,
        // so "12500000" gives "12.500000平米".
        double d = Double.parseDouble(str);
        double z = d / 1000 / 1000;
        return big2(z, 6) + "平米";
    }

    public String getLength(String str) {
        double d = Double.parseDouble(str);
        // Shared by every length getter: one division by 1000 and three decimals, so "3650" gives
        // "3.650米".
        double z = d / 1000;
        return big2(z,3) + "米";
    }

    public String getCount(String str) {
        // Plain concatenation with no parsing, so the text is shown as stored and a null field
        // becomes "null个".
        return str + "个";
    }

    private static String big2(double d) {
        return big2(d, 2);
    }

    /**
     * Dividing by one at scale r with HALF_UP rounds d to exactly r decimal places and keeps
     * trailing zeros. Going through Double.toString uses the short decimal form of d, so 2.0000005
     * with r of 6 gives "2.000001" instead of a result skewed by the binary value.
     */
    private static String big2(double d, int r) {
        BigDecimal b1 = new BigDecimal(Double.toString(d));
        BigDecimal b2 = new BigDecimal(Integer.toString(1));
        return b1.divide(b2, r, BigDecimal.ROUND_HALF_UP).toString();
    }

    private String isDouble(String str) {
        String str2 = "";

        if (str.indexOf(".") != -1) {
            str2 += new DecimalFormat("######0.000000").format(Double.parseDouble(str));
        } else
            str2 = str;
        return str2;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getWall_area() {
        // Throws like getVolume when the raw text is null or not numeric.
        return getArea(wall_area);
    }

    public void setWall_area(String wall_area) {
        this.wall_area = wall_area;
    }

    public String getWall_net_area() {
        return getArea(wall_net_area);
    }

    public void setWall_net_area(String wall_net_area) {
        this.wall_net_area = wall_net_area;
    }

    public String getDoor_area() {
        return getArea(door_area);
    }

    public void setDoor_area(String door_area) {
        this.door_area = door_area;
    }

    public String getWindow_area() {
        return getArea(window_area);
    }

    public void setWindow_area(String window_area) {
        this.window_area = window_area;
    }

    public String getFloor_area() {
        return getArea(floor_area);
    }

    public void setFloor_area(String floor_area) {
        this.floor_area = floor_area;
    }

    public String getFloor_perimeter() {
        return getLength(floor_perimeter);
    }

    public void setFloor_perimeter(String floor_perimeter) {
        this.floor_perimeter = floor_perimeter;
    }

    public String getCeil_perimeter() {
        return getLength(ceil_perimeter);
    }

    public void setCeil_perimeter(String ceil_perimeter) {
        this.ceil_perimeter = ceil_perimeter;
    }

    public String getCeil_height() {
        // Ceiling height is treated as a length, so it goes through getLength with three decimals,
        // not through the area path.
        return getLength(ceil_height);
    }

    public void setCeil_height(String ceil_height) {
        this.ceil_height = ceil_height;
    }

    public String getWireline_length() {
        return getLength(wireline_length);
    }

    public void setWireline_length(String wireline_length) {
        this.wireline_length = wireline_length;
    }

    public String getCool_water_pipe_length() {
        return getLength(cool_water_pipe_length);
    }

    public void setCool_water_pipe_length(String cool_water_pipe_length) {
        this.cool_water_pipe_length = cool_water_pipe_length;
    }

    public String getWarm_water_pipe_length() {
        return getLength(warm_water_pipe_length);
    }

    public void setWarm_water_pipe_length(String warm_water_pipe_length) {
        this.warm_water_pipe_length = warm_water_pipe_length;
    }

    public String getDoor_number() {
        return getCount(door_number);
    }

    public void setDoor_number(String door_number) {
        this.door_number = door_number;
    }

    public String getWindow_number() {
        return getCount(window_number);
    }

    public void setWindow_number(String window_number) {
        this.window_number = window_number;
    }

    public String getSwitch_number() {
        return getCount(switch_number);
    }

    public void setSwitch_number(String switch_number) {
        this.switch_number = switch_number;
    }

    public String getSocket_number() {
        return getCount(socket_number);
    }

    public void setSocket_number(String socket_number) {
        this.socket_number = socket_number;
    }

    public String getWall_light_number() {
        return getCount(wall_light_number);
    }

    public void setWall_light_number(String wall_light_number) {
        this.wall_light_number = wall_light_number;
    }

    public String getCool_water_outlet_number() {
        return getCount(cool_water_outlet_number);
    }

    public void setCool_water_outlet_number(String cool_water_outlet_number) {
        this.cool_water_outlet_number = cool_water_outlet_number;
    }

    public String getCool_water_inlet_number() {
        return getCount(cool_water_inlet_number);
    }

    public void setCool_water_inlet_number(String cool_water_inlet_number) {
        this.cool_water_inlet_number = cool_water_inlet_number;
    }

    public String getWarm_water_outlet_number() {
        return getCount(warm_water_outlet_number);
    }

    public void setWarm_water_outlet_number(String warm_water_outlet_number) {
        this.warm_water_outlet_number = warm_water_outlet_number;
    }

    public String getWarm_water_inlet_number() {
        return getCount(warm_water_inlet_number);
    }

    public void setWarm_water_inlet_number(String warm_water_inlet_number) {
        this.warm_water_inlet_number = warm_water_inlet_number;
    }

    public String getFloor_object_number() {
        return getCount(floor_object_number);
    }

    public void setFloor_object_number(String floor_object_number) {
        this.floor_object_number = floor_object_number;
    }

    public String getFloor_furniture_number() {
        return getCount(floor_furniture_number);
    }

    public void setFloor_furniture_number(String floor_furniture_number) {
        this.floor_furniture_number = floor_furniture_number;
    }

    public String getFloor_appliance_number() {
        return getCount(floor_appliance_number);
    }

    public void setFloor_appliance_number(String floor_appliance_number) {
        this.floor_appliance_number = floor_appliance_number;
    }

    public ArrayList<StatisticsModel> getRooms() {
        return rooms;
    }

    public void setRooms(ArrayList<StatisticsModel> rooms) {
        this.rooms = rooms;
    }

    public String getTitle() {
        // Only null is replaced; an empty label already returns empty text.
        if (lable == null) {
            return "";
        }
        return lable;
    }
}
