/*
 * Runs a Callable once per subscription and reports its outcome to a Callback2 observer. The
 * observer first receives an empty Disposable. If that Disposable is still live, the callable
 * runs: an exception becomes onError, a null result becomes onComplete, and any other value
 * becomes onSuccess.
 */
package app.core;

import java.util.concurrent.Callable;

public final class CallableSingle extends SingleBase implements Callable {
    public final Callable callable;

    public CallableSingle(Callable callable) {
        this.callable = callable;
    }

    @Override
    public Object call() throws Exception {
        return this.callable.call();
    }

    @Override
    public void subscribeActual(Callback2 observer) {
        Disposable d = Disposables.empty();
        observer.onSubscribe(d);
        // If the observer disposes during onSubscribe, the callable never runs.
        if (!d.isDisposed()) {
            Object value;
            try {
                value = this.callable.call();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                if (!d.isDisposed()) {
                    observer.onError(ex);
                } else {
                    // Once disposed, the error has no receiver here, so it goes to RxPlugins
                    // instead of being dropped.
                    RxPlugins.onError(ex);
                }

                return;
            }

            if (!d.isDisposed()) {
                // A null result means no value, so the observer completes instead of receiving a
                // success.
                if (value == null) {
                    observer.onComplete();
                } else {
                    observer.onSuccess(value);
                }
            }
        }

    }
}
