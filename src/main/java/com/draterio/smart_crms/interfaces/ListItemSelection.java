/*
 * Paired callbacks that add or delete the item at a given position.
 */
package com.draterio.smart_crms.interfaces;

public interface ListItemSelection {
    void addItem(int position);
    void delItem(int position);
}
