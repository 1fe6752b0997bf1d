package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * A component entry from the server. The translation list uses english and chinese; the order
 * list uses type and content.
 */
public class ComponentTypeModel implements Serializable {
    private String english;
    private String chinese;
    private String type;
    private String content;

    public String getEnglish() {
        return english;
    }

    public String getChinese() {
        return chinese;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
