/*
 * A single callback with no arguments that a dialog can call to trigger an API request.
 */
package com.draterio.smart_crms.interfaces;

public interface DialogToHit {
    public void hitApi();
}
