package com.landelin.ygtool.model.address;

import java.util.ArrayList;

/**
 * A city of the area tree: id and name from DistrictModel, plus its counties.
 */
public class CityModel extends DistrictModel {
    private ArrayList<DistrictModel> county;

    public ArrayList<DistrictModel> getCounty() {
        return county;
    }
}
