package com.landelin.ygtool.model;

/**
 * A material attribute as sent by the server, identified by its id.
 */
public class MaterialAttrsModel extends BaseMaterialAttrs {
    private String id;

    public String getId() {
        return id;
    }
}
