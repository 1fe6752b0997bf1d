package com.landelin.ygtool.model.address;

import java.io.Serializable;
import java.util.List;

/**
 * Cities and districts offered for goods and company searches.
 */
public class GoodsAddressModel implements Serializable {
    private List<DistrictModel> city;
    private List<DistrictModel> district;

    public List<DistrictModel> getCity() {
        return city;
    }

    public List<DistrictModel> getDistrict() {
        return district;
    }
}
