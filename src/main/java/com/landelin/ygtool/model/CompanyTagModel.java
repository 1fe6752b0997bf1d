package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * A company tag word. Two tags are equal when their words are equal.
 */
public class CompanyTagModel implements Serializable {
    private String word;

    public String getWord() {
        return word;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CompanyTagModel)) {
            return false;
        }
        String other = ((CompanyTagModel) o).word;
        return word == null ? other == null : word.equals(other);
    }

    @Override
    public int hashCode() {
        return word == null ? 0 : word.hashCode();
    }
}
