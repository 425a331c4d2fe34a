package com.draterio.smart_crms.utils;

/** A named layout animation resource (R.anim.*) for a grid or list. */
public class AnimationItem {

    private final String name;
    private final int resourceId;

    public AnimationItem(String name, int resourceId) {
        this.name = name;
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
