package com.draterio.smart_crms.activities.tracking;

/**
 * The route helper EmployeeDetailLocation keeps while it shows a day's route. The route itself is
 * requested pair by pair with utils.route.GetPathFromLocation, so nothing is asked of this object.
 */
public class DrawRoutePath {

    public DrawRoutePath() {
    }
}
