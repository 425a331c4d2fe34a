/*
 * Parses an update reply that has a capitalised Message key, a mat_key value and an isSuccess
 * flag, with the flag stored in the field success.
 */
package com.draterio.smart_crms.model.lead;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OpportunityUpdateModel {

@SerializedName("Message")
@Expose
private String message;
@SerializedName("mat_key")
@Expose
private String matKey;
/**
 * The flag stays a String, so callers check it by comparing text, and it is null when the key is
 * absent.
 */
@SerializedName("isSuccess")
@Expose
private String success;

public String getMessage() {
  return message;
}

public void setMessage(String message) {
  this.message = message;
}

public String getMatKey() {
  return matKey;
}

public void setMatKey(String matKey) {
  this.matKey = matKey;
}

public String getSuccess() {
  return success;
}

public void setSuccess(String success) {
  this.success = success;
}

}
