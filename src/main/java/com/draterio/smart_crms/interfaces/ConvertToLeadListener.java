/*
 * A single callback that receives the position of the item to act on.
 */
package com.draterio.smart_crms.interfaces;

public interface ConvertToLeadListener {
    void callback(int Position);
}
