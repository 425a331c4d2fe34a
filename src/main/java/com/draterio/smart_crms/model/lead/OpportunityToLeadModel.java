/*
 * Parses the reply to an opportunity-to-lead request, made of a lead_number, a mat_key and a
 * message text. Here the key is lower-case "message", unlike the capitalised key that
 * OpportunityUpdateModel reads, and Gson matches case exactly.
 */
package com.draterio.smart_crms.model.lead;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OpportunityToLeadModel {

@SerializedName("lead_number")
@Expose
private String leadNumber;
@SerializedName("mat_key")
@Expose
private String matKey;
@SerializedName("message")
@Expose
private String message;

public String getLeadNumber() {
  return leadNumber;
}

public void setLeadNumber(String leadNumber) {
  this.leadNumber = leadNumber;
}

public String getMatKey() {
  return matKey;
}

public void setMatKey(String matKey) {
  this.matKey = matKey;
}

public String getMessage() {
  return message;
}

public void setMessage(String message) {
  this.message = message;
}

}
