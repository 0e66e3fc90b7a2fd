/*
 * Lists three precision modes, and allModes returns them in declaration order.
 */
package app.core;

public enum PrecisionMode {
    EXACT,
    INEXACT,
    AUTOMATIC;

    /**
     * A new array is built on each call, so a caller can change the array it receives without
     * affecting other callers.
     */
    public static final PrecisionMode[] allModes() {
        return new PrecisionMode[]{EXACT, INEXACT, AUTOMATIC};
    }
}
