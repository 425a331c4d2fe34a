/*
 * Binds only the "data" array of UserModal elements; Gson skips any status or message keys in the
 * reply.
 */
package com.draterio.smart_crms.model.regularization.userListModal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of userList: the employees under "data".
 */
public class UserListResonse {
    @SerializedName("data")
    @Expose
    private List<UserModal> data = null;

    public List<UserModal> getData() {
        return data;
    }
}
