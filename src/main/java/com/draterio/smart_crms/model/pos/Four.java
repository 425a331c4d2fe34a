/*
 * Value type of ModuleId's "4" key, reading only the case-sensitive "Para" string.
 */
package com.draterio.smart_crms.model.pos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Four {
    @SerializedName("Para")
    @Expose
    private String para;

    public String getPara() {
        return para;
    }
}
