/*
 * Orders SortModel items by their sort letter, with "@" first, "#" last and all other letters in
 * String order; compare casts both raw arguments to SortModel.
 */
package com.landelin.ygtool.util;

import com.landelin.ygtool.model.person.SortModel;

import java.util.Comparator;

public class SortModelComparator2 implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        SortModel s1 = (SortModel) o1;
        SortModel s2 = (SortModel) o2;
        return compareSortLetters(s1, s2);
    }

    public int compareSortLetters(SortModel it1, SortModel it2) {
        // 将@排在最前，将#设为最大
        if (it1.getSortLetters().equals(it2.getSortLetters())) {
            return 0;
        } else if (it1.getSortLetters().equals("@") || it2.getSortLetters().equals("#")) {
            return -1;
        } else if (it1.getSortLetters().equals("#") || it2.getSortLetters().equals("@")) {
            return 1;
        } else { // 默认按排序字母排序
            return it1.getSortLetters().compareTo(it2.getSortLetters());
        }
    }
}
