package com.landelin.ygtool.model.person;

import java.io.Serializable;

/**
 * A user type that a member can be given.
 */
public class UserTypeModel implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
