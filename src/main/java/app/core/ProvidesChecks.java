package app.core;

/**
 * The provides-method check of {@link Checks}, under the name some factories call.
 */
public final class ProvidesChecks {
    private ProvidesChecks() {
    }

    public static <T> T checkNotNullFromProvides(T reference) {
        return Checks.checkNotNullFromProvides(reference);
    }
}
