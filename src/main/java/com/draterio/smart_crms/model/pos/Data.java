/*
 * Wraps the object under the JSON key paytm, which Gson decodes into a Paytm, and this stays null
 * when that key is missing.
 */
package com.draterio.smart_crms.model.pos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {
    @SerializedName("paytm")
    @Expose
    private Paytm paytm;

    public Paytm getPaytm() {
        return paytm;
    }

    public void setPaytm(Paytm paytm) {
        this.paytm = paytm;
    }

}
