/*
 * Builds an IncomingCallLauncher on each get from three untyped value providers. It reads each
 * provider again every time, so every launcher gets the context, logger and dispatchers the
 * providers return at that moment.
 */
package app.core;

import android.content.Context;

/** A new IncomingCallLauncher (the service's starter) on every get, from the context, logger and dispatchers. */
public final class CallEngineFactory implements Provider<IncomingCallLauncher> {
    public final ValueProvider contextProvider;
    public final ValueProvider loggerProvider;
    public final ValueProvider dispatcherProvider;

    public CallEngineFactory(ValueProvider contextProvider, ValueProvider loggerProvider, ValueProvider dispatcherProvider) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static CallEngineFactory create(ValueProvider contextProvider, ValueProvider loggerProvider, ValueProvider dispatcherProvider) {
        return new CallEngineFactory(contextProvider, loggerProvider, dispatcherProvider);
    }

    @Override
    public IncomingCallLauncher get() {
        // The providers are untyped, so each must return the type it is cast to; a wrong one fails
        // here with a ClassCastException.
        return new IncomingCallLauncher((Context) contextProvider.get(), (NonFatalExceptionsLogger) loggerProvider.get(),
                (DispatcherProvider) dispatcherProvider.get());
    }
}
