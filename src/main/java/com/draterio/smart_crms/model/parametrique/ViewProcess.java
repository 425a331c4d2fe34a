/*
 * Holds one process step decoded from JSON: an option name and value, the process it belongs to,
 * and who did it and when, all kept as plain strings.
 */
package com.draterio.smart_crms.model.parametrique;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ViewProcess {
    @SerializedName("option_name")
    @Expose
    private String optionName;
    @SerializedName("process_name")
    @Expose
    private String processName;
    @SerializedName("option_value")
    @Expose
    private String optionValue;
    @SerializedName("done_by")
    @Expose
    private String doneBy;
    /**
     * done_date stays a raw string, and no date format is checked or parsed here.
     */
    @SerializedName("done_date")
    @Expose
    private String doneDate;

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public String getOptionValue() {
        return optionValue;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

    public String getDoneBy() {
        return doneBy;
    }

    public void setDoneBy(String doneBy) {
        this.doneBy = doneBy;
    }

    public String getDoneDate() {
        return doneDate;
    }

    public void setDoneDate(String doneDate) {
        this.doneDate = doneDate;
    }
}
