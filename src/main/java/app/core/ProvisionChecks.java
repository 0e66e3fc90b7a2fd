package app.core;

/**
 * The provides-method check of {@link Checks}: a module's provides method may not return null.
 */
public final class ProvisionChecks {
    private ProvisionChecks() {
    }

    public static <T> T checkNotNull(T reference) {
        return Checks.checkNotNullFromProvides(reference);
    }
}
