/*
 * One alert in AlertList's data. Status, date and message are all kept as the server's strings,
 * and with no setters they stay as Gson filled them.
 */
package com.draterio.smart_crms.model.tracking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Alerts {

    @SerializedName("alert_status")
    @Expose
    private String alertStatus;
    @SerializedName("alert_date")
    @Expose
    private String alertDate;
    @SerializedName("alert_message")
    @Expose
    private String alertMessage;

    public String getAlertStatus() {
        return alertStatus;
    }

    public String getAlertDate() {
        return alertDate;
    }

    public String getAlertMessage() {
        return alertMessage;
    }
}
