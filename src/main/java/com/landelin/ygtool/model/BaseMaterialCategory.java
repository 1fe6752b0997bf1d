package com.landelin.ygtool.model;

import java.io.Serializable;
import java.util.List;

/**
 * A material type or category that has a name and a list of attributes the user can edit.
 *
 * @param <T> attribute type
 */
public abstract class BaseMaterialCategory<T> implements Serializable {

    public abstract String getName();

    /** The attribute list itself, so callers may change it in place. */
    public abstract List<T> getAttrsList();
}
