package com.draterio.smart_crms.model.hrms.ClaimDetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One step of a claim's approval history (element of "actions" in the claimDetails reply).
 * Parcelable, so the list can travel in a Bundle under the key ACTION.
 */
public class Action implements Parcelable {

    public static final String ACTION = "action";

    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("remark")
    private String remark;
    @Expose
    @SerializedName("actionBy")
    private String actionBy;
    @Expose
    @SerializedName("status")
    private String status;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Action(Parcel in) {
        date = in.readString();
        remark = in.readString();
        actionBy = in.readString();
        status = in.readString();
    }

    public static final Creator<Action> CREATOR = new Creator<Action>() {
        @Override
        public Action createFromParcel(Parcel in) {
            return new Action(in);
        }

        @Override
        public Action[] newArray(int size) {
            return new Action[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(remark);
        dest.writeString(actionBy);
        dest.writeString(status);
    }

    public String getDate() {
        return date;
    }

    public String getRemark() {
        return remark;
    }

    public String getActionBy() {
        return actionBy;
    }

    public String getStatus() {
        return status;
    }
}
