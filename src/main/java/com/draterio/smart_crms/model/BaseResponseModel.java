package com.draterio.smart_crms.model;

import com.draterio.smart_crms.model.tracking.TrackingDay;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Generic reply wrapper: a success flag, a message and a payload of type T under "data". The
 * day-detail reply also carries the day's points under "dayList".
 */
public class BaseResponseModel<T> {
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private T data;
    @SerializedName("dayList")
    @Expose
    private List<TrackingDay> dayList;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public List<TrackingDay> getDayList() {
        return dayList;
    }
}
