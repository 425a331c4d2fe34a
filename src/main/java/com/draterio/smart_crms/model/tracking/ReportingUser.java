/*
 * One reporting user, holding a login id kept as a String and a name, both read from the answer
 * and exposed through getters only.
 */
package com.draterio.smart_crms.model.tracking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportingUser {

    @SerializedName("login_id")
    @Expose
    private String loginId;
    @SerializedName("name")
    @Expose
    private String name;

    public String getLoginId() {
        return loginId;
    }

    public String getName() {
        return name;
    }
}
