/*
 * Callbacks that take a list position to add a remark or a payment.
 */
package com.draterio.smart_crms.interfaces;

public interface CollectionAddRemarkPayment {
    public void addRemark(int position);
    public void addPayment(int position);
}
