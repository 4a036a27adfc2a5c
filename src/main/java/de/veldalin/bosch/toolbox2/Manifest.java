package de.veldalin.bosch.toolbox2;

/**
 * Shortcut Class to access manifest attributes/constants
 *
 */
@SuppressWarnings("UnusedDeclaration")
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "de.veldalin.bosch.toolbox2.permission.C2D_MESSAGE";
    }
}
