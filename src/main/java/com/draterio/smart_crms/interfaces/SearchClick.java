/*
 * A single callback with no arguments, called when a search action is clicked.
 */
package com.draterio.smart_crms.interfaces;

public interface SearchClick {
    public void onSearchClick();
}
