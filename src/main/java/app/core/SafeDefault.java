/*
 * A BooleanFlag subclass whose constructor always passes false to the base.
 */
package app.core;

public final class SafeDefault extends BooleanFlag {
    public SafeDefault() {
        super(false);
    }
}
