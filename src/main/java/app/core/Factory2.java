package app.core;

/**
 * A generated-style factory: a dagger {@link dagger.internal.Factory} that builds its value on
 * get(), and a {@link Provider}, so it can stand in any provider field of a component.
 */
public interface Factory2<T> extends dagger.internal.Factory<T>, Provider<T> {
}
