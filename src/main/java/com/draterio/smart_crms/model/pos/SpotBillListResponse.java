/*
 * Declares a class with no fields or methods; instances hold no data.
 */
package com.draterio.smart_crms.model.pos;

public class SpotBillListResponse {

}
