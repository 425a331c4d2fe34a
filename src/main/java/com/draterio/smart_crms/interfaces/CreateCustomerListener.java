/*
 * A callback that receives a customer's name and code as two strings.
 */
package com.draterio.smart_crms.interfaces;

public interface CreateCustomerListener {
    public void customerDetail(String customerName, String customerCode );
}
