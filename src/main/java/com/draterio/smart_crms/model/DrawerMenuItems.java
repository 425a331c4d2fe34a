/*
 * Holds one drawer row's title, int icon and counter; the count text and its visibility flag are
 * separate, so a row can keep a count while hiding it.
 */
package com.draterio.smart_crms.model;

//This class sets Drawer Title And Icon
public class DrawerMenuItems {
    private String title, count;
    private boolean iscountervisible;
    private int icon;

    /**
     * Rows built with two arguments get a hidden counter of "0", so getCount never returns null
     * for them.
     */
    public DrawerMenuItems(String title, int icon) {
        this.count = "0";
        this.iscountervisible = false;
        this.title = title;
        this.icon = icon;
    }

    /**
     * Stores count exactly as given, including null.
     */
    public DrawerMenuItems(String title, int icon, String count, boolean iscountervisible) {
        this.title = title;
        this.icon = icon;
        this.count = count;
        this.iscountervisible = iscountervisible;
    }

    public String gettitle() {
        return this.title;
    }

    public int geticon() {
        return this.icon;
    }

    public String getCount() {
        return this.count;
    }

    public boolean getCountervisibility() {
        return this.iscountervisible;
    }

    public void settitle(String title) {
        this.title = title;
    }

    public void seticon(int icon) {
        this.icon = icon;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCountervisible(boolean iscountervisible) {
        this.iscountervisible = iscountervisible;
    }
}
