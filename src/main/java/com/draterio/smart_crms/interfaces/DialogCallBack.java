/*
 * Reports a dialog selection as its index plus the chosen item's name and code.
 */
package com.draterio.smart_crms.interfaces;

public interface DialogCallBack {
    void onItemSelected(int i, String name, String code);
}
