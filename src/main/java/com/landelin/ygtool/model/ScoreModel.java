/*
 * Holds the description, shipping and service scores of one comment, read through getters only.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * The three star ratings of an order comment.
 */
public class ScoreModel implements Serializable {
    /**
     * The scores are floats and read 0 when they are never filled.
     */
    private float description_score;
    private float shipping_score;
    private float service_score;

    public float getDescription_score() {
        return description_score;
    }

    public float getShipping_score() {
        return shipping_score;
    }

    public float getService_score() {
        return service_score;
    }
}
