package app.core;

/**
 * The three {@link Checks} that some generated-style components call under this name.
 */
public final class Preconditions3 {
    private Preconditions3() {
    }

    public static <T> T checkNotNull(T reference) {
        return Checks.checkNotNull(reference);
    }

    public static <T> T checkProvided(T reference) {
        return Checks.checkNotNullFromComponent(reference);
    }

    public static void checkRequirement(Object requirement, Class<?> clazz) {
        Checks.checkBuilderRequirement(requirement, clazz);
    }
}
