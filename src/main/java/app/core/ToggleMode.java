/*
 * Three-state setting; allValues returns a new array in declaration order.
 */
package app.core;

/** @noinspection unused*/
public enum ToggleMode {
    AUTOMATIC,
    ENABLED,
    DISABLED;

    public static ToggleMode[] allValues() {
        return new ToggleMode[] {AUTOMATIC, ENABLED, DISABLED};
    }

}
