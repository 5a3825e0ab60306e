/*
 * Stand-in for the ad service's class marker annotation (play-services-ads is not served here).
 */
package com.google.android.gms.internal.ads;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface cj {
}
