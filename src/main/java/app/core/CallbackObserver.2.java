/*
 * Observer that routes a single success, error or completion signal to caller-supplied callbacks
 * and also serves as the Disposable for its upstream, which it keeps in its own AtomicReference.
 */
package app.core;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

public final class CallbackObserver extends AtomicReference<Disposable> implements Observer, Disposable {
    private static final long serialVersionUID = -6076952298809384986L;
    public final ValueConsumer successConsumer;
    public final ValueConsumer errorConsumer;
    public final Action completeAction;

    public CallbackObserver(ValueConsumer successConsumer, ValueConsumer errorConsumer, Action completeAction) {
        this.successConsumer = successConsumer;
        this.errorConsumer = errorConsumer;
        this.completeAction = completeAction;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // setOnce stores the upstream Disposable only if none has been set yet.
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(get());
    }

    @Override
    public void onComplete() {
        // Marking the reference DISPOSED before the callback runs makes isDisposed() return true
        // from this point on, including inside the callback.
        this.lazySet(DisposableHelper.DISPOSED);

        try {
            this.completeAction.run();
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            // Non-fatal exceptions from the callback go to the global error hook instead of
            // propagating to the source.
            RxPlugins.onError(ex);
        }

    }

    @Override
    public void onError(Throwable t) {
        this.lazySet(DisposableHelper.DISPOSED);

        try {
            this.errorConsumer.accept(t);
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            // The original error and the one thrown by the consumer are reported together, so
            // neither is lost.
            RxPlugins.onError(new CompositeException(new Throwable[]{t, ex}));
        }

    }

    @Override
    public void onSuccess(Object value) {
        this.lazySet(DisposableHelper.DISPOSED);

        try {
            this.successConsumer.accept(value);
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            RxPlugins.onError(ex);
        }

    }
}
