/*
 * A callback that takes the list position at which a direction is added.
 */
package com.draterio.smart_crms.interfaces;

public interface DirectionInterface {
    public void addDirection(int position);
}
