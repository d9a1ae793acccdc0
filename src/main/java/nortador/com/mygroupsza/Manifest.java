/*
 * Defines one constant permission name inside a nested permission class.
 */
package nortador.com.mygroupsza;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.app.moshagroups.permission.C2D_MESSAGE";
    }
}
