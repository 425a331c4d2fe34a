/*
 * A single callback that receives the position of a grid item.
 */
package com.draterio.smart_crms.interfaces;

public interface ProductGridCallback {
    void callback(int Position);
}
