/*
 * Gson wrapper that maps the response's "data" object to a UserStatus; getUserStatus returns null
 * when that key is absent.
 */
package com.draterio.smart_crms.adapters.tracking;

import com.google.gson.annotations.SerializedName;

public class SearchUserStatus {
    @SerializedName("data")
    com.draterio.smart_crms.model.tracking.UserStatus userStatus;

    public com.draterio.smart_crms.model.tracking.UserStatus getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(com.draterio.smart_crms.model.tracking.UserStatus userStatus) {
        this.userStatus = userStatus;
    }
}
