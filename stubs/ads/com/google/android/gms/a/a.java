/*
 * Stand-in for the ad service's object wrapper (play-services-ads is not served here): it carries
 * one object across to a delegate.
 */
package com.google.android.gms.a;

public final class a {
    public final Object wrapped;

    public a(Object wrapped) {
        this.wrapped = wrapped;
    }
}
