/*
 * Pairs a dashboard label string with an int value for its image; both are stored and returned
 * unchanged, and both can be replaced after construction.
 */
package com.draterio.smart_crms.model.hrms;

public class HrmsDashboardModel {

    private String strNames;
    private int Images;

    public HrmsDashboardModel(String strNames, int Images) {
        this.strNames = strNames;
        this.Images = Images;
    }

    public String getStrNames() {
        return strNames;
    }

    public void setStrNames(String strNames) {
        this.strNames = strNames;
    }

    public int getImages() {
        return Images;
    }

    public void setImages(int images) {
        Images = images;
    }

}
