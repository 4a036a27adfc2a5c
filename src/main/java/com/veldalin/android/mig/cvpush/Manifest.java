/*
 * Holds the name of the custom C2D_MESSAGE permission as a constant.
 */
package com.veldalin.android.mig.cvpush;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.veldalin.android.mig.cvpush.permission.C2D_MESSAGE";
    }
}
