package com.landelin.ygtool.model;

import java.io.Serializable;
import java.util.List;

/**
 * The fee list of a project: the total amount, the system default fee and the added fees.
 */
public class FeesModel implements Serializable {
    private String amount;
    private FeesListBean fee_system_default;
    private List<FeesListBean> fees_list;

    public String getAmount() {
        return amount;
    }

    public FeesListBean getFee_system_default() {
        return fee_system_default;
    }

    public List<FeesListBean> getFees_list() {
        return fees_list;
    }

    /**
     * One fee item with its images. confirm is "1" once the owner agreed, otherwise "0";
     * system_item is "1" for the system default item.
     */
    public static class FeesListBean implements Serializable {
        private String id;
        private String project_id;
        private String name;
        private String amount;
        private String confirm;
        private String system_item;
        private List<ImgListBean> img_list;

        public String getId() {
            return id;
        }

        public String getProject_id() {
            return project_id;
        }

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }

        public String getConfirm() {
            return confirm;
        }

        public void setConfirm(String confirm) {
            this.confirm = confirm;
        }

        public String getSystem_item() {
            return system_item;
        }

        public List<ImgListBean> getImg_list() {
            return img_list;
        }

        /**
         * An image of a fee item.
         */
        public static class ImgListBean implements Serializable {
            private String id;
            private String image_url;

            public String getId() {
                return id;
            }

            public String getImage_url() {
                return image_url;
            }
        }
    }
}
