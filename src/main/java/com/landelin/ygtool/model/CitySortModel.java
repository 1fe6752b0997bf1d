package com.landelin.ygtool.model;

import com.landelin.ygtool.model.person.SortModel;

import java.io.Serializable;

/**
 * A city in the city picker, sorted by the first pinyin letter. It is a SortModel, whose id, name
 * and sortLetters it uses, because the picker sorts with SortModelComparator2, which casts every
 * item to SortModel. The picked city is cached, so SortModel must be Serializable too.
 */
public class CitySortModel extends SortModel implements Serializable {
}
