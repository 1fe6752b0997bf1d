/*
 * Callback for a payment result, reporting success or cancellation with a message.
 */
package com.landelin.ygtool.listener;

public interface PayListener {

    void payOk(String message);

    void payCancel(String message);
}
