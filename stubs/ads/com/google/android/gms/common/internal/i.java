/*
 * Stand-in for the ad service's precondition helper (play-services-ads is not served here).
 */
package com.google.android.gms.common.internal;

public final class i {
    /** Returns reference, or throws NullPointerException with the message when it is null. */
    public static <T> T a(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
