package app.core;

/**
 * The widest provider type of the generated-style components: a dagger provider, read with get().
 * {@link Provider} and every factory interface are ValueProviders, so any of them can be handed to
 * a factory that takes ValueProvider arguments.
 */
public interface ValueProvider<T> extends dagger.internal.Provider<T> {
}
