/*
 * Runs when Firebase refreshes this app instance's token; after the superclass handling it asks
 * FirebaseInstanceId for the current token.
 */
package com.draterio.smart_crms.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.draterio.smart_crms.prefrences.Preferences;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService  {

    private Preferences preferences;


    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        FirebaseInstanceId.getInstance().getToken();
    }
}
