/*
 * Wraps the UserStatus object that Gson finds under the JSON key "data"; if that key is absent the
 * getter returns null.
 */
package com.draterio.smart_crms.model.tracking;

import com.google.gson.annotations.SerializedName;

public class SearchUserStatus {
    @SerializedName("data")
    UserStatus userStatus;

    public UserStatus getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(UserStatus userStatus) {
        this.userStatus = userStatus;
    }
}
