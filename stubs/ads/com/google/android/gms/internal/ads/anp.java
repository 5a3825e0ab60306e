/*
 * Stand-in for the ad service's click listener type (play-services-ads is not served here).
 */
package com.google.android.gms.internal.ads;

public interface anp {
}
