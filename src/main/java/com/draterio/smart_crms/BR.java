/*
 * Gives each bindable name a fixed integer id from 0 to 12. DataBinderMapper's key array lists the
 * same names in the same order, so an id indexes straight back to its name.
 */
package com.draterio.smart_crms;

public class BR {
    public static final int _all = 0;

    
    public static final int add_claim = 1;

    
    public static final int amount = 2;

    
    public static final int category = 3;

    
    public static final int claim_item = 4;

    
    public static final int claim_name = 5;

    
    public static final int data = 6;

    
    public static final int date = 7;

    
    public static final int description = 8;

    
    public static final int expense_adapter = 9;

    
    public static final int fragment_expense_claim = 10;

    
    public static final int receipt_number = 11;

    
    public static final int total_quantity = 12;
}
