/*
 * Stand-in for com.google.android.gms.iid.InstanceID (play-services-gcm), which no registry
 * serves. The app asks it for a push token to send to its server at login. Here the token is
 * made locally, with no network: a random UUID per sender and scope, kept in this app's
 * SharedPreferences, so it stays the same for the life of the install.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

public class InstanceID {

    private static final String PREFS = "com.google.android.gms.iid.stand_in";
    private static InstanceID instance;

    private final SharedPreferences prefs;

    private InstanceID(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID(context);
        }
        return instance;
    }

    /** The token for this sender and scope; extras are not used. */
    public synchronized String getToken(String authorizedEntity, String scope, Bundle extras) {
        String key = "token|" + authorizedEntity + "|" + scope;
        String token = prefs.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(key, token).apply();
        }
        return token;
    }
}
