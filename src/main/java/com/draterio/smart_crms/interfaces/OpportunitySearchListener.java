/*
 * Receives search filters: status id, product name, customer type id and a from/to date range.
 */
package com.draterio.smart_crms.interfaces;

public interface OpportunitySearchListener {
    public void OpportunitySearch(int status_id, String prod_name, int customer_type_id, String from_date, String to_date);

}
