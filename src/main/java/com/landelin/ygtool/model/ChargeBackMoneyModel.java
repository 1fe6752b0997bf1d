/*
 * Read-only refund data: the order and company it belongs to, the receiving status, the amount,
 * the description text, and the attached photos as a nested list of image holders.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;
import java.util.List;

/**
 * A refund request of an order.
 */
public class ChargeBackMoneyModel implements Serializable {
    private String order_id;
    private String company_id;
    private String receiving_status;
    /**
     * amount is a string as sent, so code that sums or compares refunds must parse it first.
     */
    private String amount;
    private String description;
    private List<PhotosBean> photos;

    public String getOrder_id() {
        return order_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getReceiving_status() {
        return receiving_status;
    }

    public String getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public List<PhotosBean> getPhotos() {
        return photos;
    }

    /** A photo of the refund request. */
    public static class PhotosBean implements Serializable {
        private String image;

        public String getImage() {
            return image;
        }
    }
}
