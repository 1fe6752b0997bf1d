// Stand-in for the Baidu location's street address (a device), which no registry serves: with no fix every part is an empty string.
package com.baidu.location;

public class Address {

    public final String city;
    public final String district;

    Address(String city, String district) {
        this.city = city == null ? "" : city;
        this.district = district == null ? "" : district;
    }
}
