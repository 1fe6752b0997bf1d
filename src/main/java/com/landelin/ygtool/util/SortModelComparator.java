/*
 * Orders SortModel items by the natural order of their type values, for use with raw, untyped
 * collections.
 */
package com.landelin.ygtool.util;

import com.landelin.ygtool.model.person.SortModel;

import java.util.Comparator;

public class SortModelComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        // Any argument that is not a SortModel fails this cast with ClassCastException.
        SortModel item1 = (SortModel) lhs;
        SortModel item2 = (SortModel) rhs;
        return compareByType(item1, item2);
    }

    public int compareByType(SortModel item1, SortModel item2) {
        return item1.getType().compareTo(item2.getType());
    }
}
