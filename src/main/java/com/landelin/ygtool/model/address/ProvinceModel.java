package com.landelin.ygtool.model.address;

import java.util.ArrayList;

/**
 * A province of the area tree: id and name from DistrictModel, plus its cities.
 */
public class ProvinceModel extends DistrictModel {
    private ArrayList<CityModel> city;

    public ArrayList<CityModel> getCity() {
        return city;
    }
}
