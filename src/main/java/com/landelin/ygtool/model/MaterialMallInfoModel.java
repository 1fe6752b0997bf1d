package com.landelin.ygtool.model;

import java.io.Serializable;
import java.util.List;

/**
 * Choices for adding goods to the materials mall: the goods sets and the styles.
 */
public class MaterialMallInfoModel implements Serializable {
    private List<SetsBean> sets;
    private List<StyleBean> style;

    public List<SetsBean> getSets() {
        return sets;
    }

    public List<StyleBean> getStyle() {
        return style;
    }

    /**
     * A goods set (first-level category).
     */
    public static class SetsBean implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * A goods style.
     */
    public static class StyleBean implements Serializable {
        private String id;
        private String style_name;

        public String getId() {
            return id;
        }

        public String getStyle_name() {
            return style_name;
        }
    }
}
