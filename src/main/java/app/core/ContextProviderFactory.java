/*
 * Builds a new ToastSystemMessageProvider on each get, reading the Context from the stored
 * provider at call time rather than at construction. provide lets a caller that already has a
 * Context skip the provider.
 */
package app.core;

import android.content.Context;

public final class ContextProviderFactory implements InjectionFactory {
    public final ValueProvider contextProvider;

    public ContextProviderFactory(ValueProvider context) {
        this.contextProvider = context;
    }

    public static ContextProviderFactory create(ValueProvider context) {
        return new ContextProviderFactory(context);
    }

    public static ToastSystemMessageProvider provide(Context context) {
        return new ToastSystemMessageProvider(context);
    }

    @Override
    public ToastSystemMessageProvider get() {
        return provide((Context) this.contextProvider.get());
    }
}
