package app.core;

import dagger.internal.InstanceFactory;

/**
 * Wraps one ready instance (typically an assisted factory) as a provider, the way dagger's
 * {@link InstanceFactory} does: every get() returns that same instance. A null instance fails at
 * once with a NullPointerException.
 */
public final class ProviderWrapper<T> implements Factory<T> {
    private final dagger.internal.Factory<T> delegate;

    private ProviderWrapper(T instance) {
        this.delegate = InstanceFactory.create(instance);
    }

    public static <T> Provider<T> wrap(T instance) {
        return new ProviderWrapper<>(instance);
    }

    public static <T> Provider<T> of(T instance) {
        return wrap(instance);
    }

    public static <T> Provider<T> create(T instance) {
        return wrap(instance);
    }

    @Override
    public T get() {
        return delegate.get();
    }
}
