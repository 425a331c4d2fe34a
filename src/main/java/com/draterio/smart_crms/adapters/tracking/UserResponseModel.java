/*
 * Wraps a server reply as a success flag, a message and a data array of users, each element parsed
 * as the UserItem type from the model.tracking package rather than the same-named class in this
 * package.
 */
package com.draterio.smart_crms.adapters.tracking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserResponseModel {
    @SerializedName("success")
    @Expose
    private boolean isSuccess;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private ArrayList<com.draterio.smart_crms.model.tracking.UserItem> usersList;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<com.draterio.smart_crms.model.tracking.UserItem> getUsersList() {
        return usersList;
    }

    public void setUsersList(ArrayList<com.draterio.smart_crms.model.tracking.UserItem> usersList) {
        this.usersList = usersList;
    }
}
