/*
 * Exposes one permission name string as a constant nested under permission.
 */
package com.norlanex.simpleandroidnotifications;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "example.sampleapp.permission.C2D_MESSAGE";
    }
}
