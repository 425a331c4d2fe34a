/*
 * Holds the app's custom permission names as string constants, each prefixed with the package
 * name.
 */
package com.draterio.smart_crms;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.draterio.smart_crms.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVER="com.draterio.smart_crms.permission.MAPS_RECEIVER";
    }
}
