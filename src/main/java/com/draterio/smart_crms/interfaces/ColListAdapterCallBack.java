/*
 * Two callbacks that take a row position: one general and one for removal.
 */
package com.draterio.smart_crms.interfaces;

public interface ColListAdapterCallBack {
    void callback(int Position);
    void removeCallBack(int Position);
}
