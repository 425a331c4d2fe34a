/*
 * Declares no fields or methods, so a Gson parse into it keeps no values.
 */
package com.draterio.smart_crms.model.tracking;

public class callLogModel {

}
