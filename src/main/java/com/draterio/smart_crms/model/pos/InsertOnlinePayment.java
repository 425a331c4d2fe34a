/*
 * Gson fills the private field from the online_attempt_id key by reflection.
 */
package com.draterio.smart_crms.model.pos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InsertOnlinePayment  {
    @SerializedName("online_attempt_id")
    @Expose
    private String online_attempt_id;

}
