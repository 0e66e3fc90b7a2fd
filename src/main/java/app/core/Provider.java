package app.core;

/**
 * The provider that the generated-style components hold in their fields: a dagger provider
 * (javax.inject.Provider underneath), so it can also be given to dagger's own DoubleCheck or
 * SingleCheck.
 */
public interface Provider<T> extends ValueProvider<T> {
}
