package com.landelin.ygtool.model.address;

import java.io.Serializable;

/**
 * A place of the area tree (province, city or county) with its id and name.
 */
public class DistrictModel implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
