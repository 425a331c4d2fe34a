/*
 * Maps a JSON object keyed by the numeric strings "2", "3", "4" and "7", each bound to its own
 * type.
 */
package com.draterio.smart_crms.model.pos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModuleId {
    /**
     * Gson skips any other keys in the object, and a key that is absent leaves its field null.
     */
    @SerializedName("2")
    @Expose
    private Two two;
    @SerializedName("3")
    @Expose
    private Three three;
    @SerializedName("4")
    @Expose
    private Four four;
    @SerializedName("7")
    @Expose
    private Seven seven;

    public Two getTwo() {
        return two;
    }

    public Three getThree() {
        return three;
    }

    public Four getFour() {
        return four;
    }

    public Seven getSeven() {
        return seven;
    }
}
