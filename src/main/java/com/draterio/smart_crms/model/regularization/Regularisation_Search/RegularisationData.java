/*
 * Gson-mapped row of a regularization search result. It holds a serial number plus the request
 * type, duration, category, from and to datetimes, reason, status and request date as raw strings.
 * Unlike Datum, it carries no employee fields and no *_text display keys.
 */
package com.draterio.smart_crms.model.regularization.Regularisation_Search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegularisationData {

    /**
     * Integer rather than int, so a row without srno leaves it null. A value that Gson cannot read
     * as an integer makes the whole parse fail with an exception.
     */
    @SerializedName("srno")
    @Expose
    private Integer srno;
    @SerializedName("regulazed_type")
    @Expose
    private String regulazedType;
    @SerializedName("duration_type")
    @Expose
    private String durationType;
    @SerializedName("category_id")
    @Expose
    private String categoryId;
    @SerializedName("from_datetime")
    @Expose
    private String fromDatetime;
    @SerializedName("to_datetime")
    @Expose
    private String toDatetime;
    @SerializedName("reason")
    @Expose
    private String reason;
    /**
     * There is no status_text key here, so this raw string is the only status value a row carries.
     */
    @SerializedName("status")
    @Expose
    private String status;

    /**
     * The key keeps the requeste_date spelling of the reply. The field name may change, but this
     * string may not.
     */
    @SerializedName("requeste_date")
    @Expose
    private String requesteDate;

    public Integer getSrno() {
        return srno;
    }

    public void setSrno(Integer srno) {
        this.srno = srno;
    }

    public String getRequesteDate() {
        return requesteDate;
    }

    public void setRequesteDate(String requesteDate) {
        this.requesteDate = requesteDate;
    }

    public String getRegulazedType() {
        return regulazedType;
    }

    public void setRegulazedType(String regulazedType) {
        this.regulazedType = regulazedType;
    }

    public String getDurationType() {
        return durationType;
    }

    public void setDurationType(String durationType) {
        this.durationType = durationType;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getFromDatetime() {
        return fromDatetime;
    }

    public void setFromDatetime(String fromDatetime) {
        this.fromDatetime = fromDatetime;
    }

    public String getToDatetime() {
        return toDatetime;
    }

    public void setToDatetime(String toDatetime) {
        this.toDatetime = toDatetime;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
