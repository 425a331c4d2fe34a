package com.draterio.smart_crms.model.parametrique;

/**
 * One lead row of the lead_listing search reply (element of "data"): the same fields as a Datum.
 */
public class SearchParam extends Datum {
}
