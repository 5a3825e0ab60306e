/*
 * Seven public int constants, s1 through s7, grouped in nested class a_2 and set once in its
 * static initializer.
 */
package com.google.android.gms.ads.d;

public final class a {
    public static final class a_2 {
        public static final int s1;
        public static final int s2;
        public static final int s3;
        public static final int s4;
        public static final int s5;
        public static final int s6;
        public static final int s7;

        static {
            // Each value is one more than the one before.
            s1 = 2131624140;
            s2 = 2131624141;
            s3 = 2131624142;
            s4 = 2131624143;
            s5 = 2131624144;
            s6 = 2131624145;
            s7 = 2131624146;
        }
    }
}
