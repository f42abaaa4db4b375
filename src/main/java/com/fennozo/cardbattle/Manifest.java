/*
 * Holds the package-scoped C2D_MESSAGE permission name as a string constant.
 */
package com.fennozo.cardbattle;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.fennozo.cardbattle.permission.C2D_MESSAGE";
    }
}
