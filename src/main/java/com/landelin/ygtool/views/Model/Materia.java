package com.landelin.ygtool.views.Model;

import java.io.Serializable;
import java.util.List;

/**
 * The materials of a measured home, grouped in categories (floor first, then wall covering), each
 * a list of named entries with a count.
 */
public class Materia implements Serializable {
    private List<MateriaCategory> c_list;

    public List<MateriaCategory> getC_list() {
        return c_list;
    }

    /**
     * One category of materials.
     */
    public static class MateriaCategory implements Serializable {
        private List<CategoryEntry> entries;

        public List<CategoryEntry> getEntries() {
            return entries;
        }

        /**
         * One material and how many of it are needed.
         */
        public static class CategoryEntry implements Serializable {
            private String name;
            private String count;

            public String getName() {
                return name;
            }

            public String getCount() {
                return count;
            }
        }
    }
}
