// Stand-in for a Baidu location reading (a device), which no registry serves: the reading that the setting ygtool.location gives, else "no fix" (0.0 coordinates, empty address).
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {

    public static final int TypeGpsLocation = 1;
    public static final int TypeNetWorkLocation = 2;
    public static final int TypeOffLineLocation = 3;
    public static final int TypeServerError = 4;
    public static final int TypeNetWorkException = 5;
    public static final int TypeCriteriaException = 6;

    private final String time;
    private final int locType;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final Address address;

    BDLocation(int locType, double latitude, double longitude, float radius, Address address) {
        this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.address = address == null ? new Address("", "") : address;
    }

    /**
     * The setting (a system property) that gives this machine its reading:
     * "longitude,latitude,city,district", such as "116.404,39.915,北京市,东城区".
     */
    public static final String PROPERTY = "ygtool.location";

    /** The reading that the setting gives (a GPS fix), else one with no fix. */
    static BDLocation reading() {
        String[] p = System.getProperty(PROPERTY, "").split(",", 4);
        return p.length < 4 ? noFix() : new BDLocation(TypeGpsLocation, Double.parseDouble(p[1].trim()),
                Double.parseDouble(p[0].trim()), 10f, new Address(p[2].trim(), p[3].trim()));
    }

    /** A reading with no fix: no coordinates and an empty address. */
    static BDLocation noFix() {
        return new BDLocation(TypeCriteriaException, 0.0, 0.0, 0f, new Address("", ""));
    }

    public String getTime() {
        return time;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public Address getAddress() {
        return address;
    }
}
