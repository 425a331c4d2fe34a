/*
 * Stand-in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid), which no registry serves.
 * The app reads the token after a refresh and deletes the instance id at logout. Here the token is
 * made locally, with no network: a random UUID made on first request and kept for the life of the
 * process (getInstance() has no Context to store it with); deleteInstanceId drops it, so the next
 * getToken makes a new one.
 */
package com.google.firebase.iid;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }

    public synchronized void deleteInstanceId() throws IOException {
        token = null;
    }
}
