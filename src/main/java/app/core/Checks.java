package app.core;

import dagger.internal.Preconditions;

/**
 * The null checks of the generated-style components, under the names they call. Each one is
 * dagger's {@link Preconditions} check for the same place: a value handed to a builder, a value
 * returned by a component dependency, a value returned by a module's provides method, or a
 * builder requirement that build() verifies.
 */
public final class Checks {
    private Checks() {
    }

    public static <T> T checkNotNull(T reference) {
        return Preconditions.checkNotNull(reference);
    }

    public static <T> T requireNonNull(T reference) {
        return Preconditions.checkNotNull(reference);
    }

    public static <T> T requireNotNull(T reference) {
        return Preconditions.checkNotNull(reference);
    }

    /** A value read from a component dependency may not be null. */
    public static <T> T checkNotNullFromComponent(T reference) {
        return Preconditions.checkNotNullFromComponent(reference);
    }

    public static <T> T checkProvided(T reference) {
        return Preconditions.checkNotNullFromComponent(reference);
    }

    public static <T> T checkProvision(T reference) {
        return Preconditions.checkNotNullFromComponent(reference);
    }

    public static <T> T requireFromComponent(T reference) {
        return Preconditions.checkNotNullFromComponent(reference);
    }

    public static <T> T requireNonNullFromComponent(T reference) {
        return Preconditions.checkNotNullFromComponent(reference);
    }

    /** A value returned by a module's provides method may not be null. */
    public static <T> T checkNotNullFromProvides(T reference) {
        return Preconditions.checkNotNullFromProvides(reference);
    }

    public static <T> T requireFromModule(T reference) {
        return Preconditions.checkNotNullFromProvides(reference);
    }

    /**
     * Throws IllegalStateException naming the required type when build() runs before the
     * requirement was set.
     */
    public static void checkBuilderRequirement(Object requirement, Class<?> clazz) {
        if (requirement == null) {
            throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
        }
    }

    public static void requireBuilder(Object requirement, Class<?> clazz) {
        checkBuilderRequirement(requirement, clazz);
    }

    public static void requireSet(Object requirement, Class<?> clazz) {
        checkBuilderRequirement(requirement, clazz);
    }

    public static void requireInstance(Object requirement, Class<?> clazz) {
        checkBuilderRequirement(requirement, clazz);
    }

    public static void checkBound(Object requirement, Class<?> clazz) {
        checkBuilderRequirement(requirement, clazz);
    }
}
