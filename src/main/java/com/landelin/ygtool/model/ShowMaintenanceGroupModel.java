package com.landelin.ygtool.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * All maintenance categories.
 */
public class ShowMaintenanceGroupModel implements Serializable {
    private ArrayList<CategoryBean> category;

    public ArrayList<CategoryBean> getCategory() {
        return category;
    }

    /**
     * A maintenance category; pid is the id of the goods set it belongs to.
     */
    public static class CategoryBean implements Serializable {
        private String id;
        private String pid;
        private String name;

        public String getId() {
            return id;
        }

        public String getPid() {
            return pid;
        }

        public String getName() {
            return name;
        }
    }
}
