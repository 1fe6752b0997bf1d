/*
 * Pairs a specification name with the list of its value entries. Both fields are only read, and
 * the list is null until filled in.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;
import java.util.List;

/**
 * A specification of a commodity, with its values.
 */
public class CommoditySpecificationModel implements Serializable {
    private String name;
    private List<CommoditySpecificationValueModel> specification_value;

    public String getName() {
        return name;
    }

    public List<CommoditySpecificationValueModel> getSpecification_value() {
        return specification_value;
    }
}
