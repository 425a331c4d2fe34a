/*
 * Stand-in for com.google.android.gcm.GCMRegistrar (the old GCM client library), which no registry
 * serves. The app calls its two checks before asking for a push token. Tokens here are made on the
 * device by the InstanceID stand-in, which needs no Google services on the device and no GCM
 * entries in the manifest, so both checks have nothing to require and pass.
 */
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {

    private GCMRegistrar() {
    }

    /** Passes on every device: the stand-in token needs no Google services. */
    public static void checkDevice(Context context) {
    }

    /** Passes for every manifest: the stand-in token needs no GCM permission or receiver. */
    public static void checkManifest(Context context) {
    }
}
