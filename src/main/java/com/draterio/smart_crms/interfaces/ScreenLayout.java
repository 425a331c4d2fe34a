/*
 * A callback that receives an int identifying which screen to show.
 */
package com.draterio.smart_crms.interfaces;

public interface ScreenLayout {
    void onShowScreen(int screen);
}
