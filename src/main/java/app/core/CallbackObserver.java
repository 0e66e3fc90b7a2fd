/*
 * Observer that sends each event to one of four stored callbacks and is also its own Disposable.
 * The AtomicReference value holds the upstream Disposable, which is set once in onSubscribe. It is
 * replaced by DISPOSED when the stream terminates or is disposed, so no callback runs after
 * onComplete, onError or dispose. A failure inside onSubscribe or onNext disposes upstream and is
 * sent on to onError. A failure in onError or onComplete goes to ErrorHooks, after
 * FatalErrors.throwIfFatal has seen it.
 */
package app.core;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

public final class CallbackObserver extends AtomicReference implements EventObserver, Disposable {

  private static final long serialVersionUID = -7251123623727029452L;

  public final ValueConsumer onNextConsumer;

  public final ValueConsumer onErrorConsumer;

  public final Action onCompleteAction;

  public final ValueConsumer onSubscribeConsumer;

  public CallbackObserver(ValueConsumer onNext, ValueConsumer onError,
      Action onComplete, ValueConsumer onSubscribe) {
    this.onNextConsumer = onNext;
    this.onErrorConsumer = onError;
    this.onCompleteAction = onComplete;
    this.onSubscribeConsumer = onSubscribe;
  }

  @Override
  public void onSubscribe(Disposable s) {
    if (DisposableStates.setOnce(this, s)) {
      try {
        onSubscribeConsumer.accept(this);
      } catch (Throwable ex) {
        FatalErrors.throwIfFatal(ex);
        s.dispose();
        onError(ex);
      }
    }
  }

  @Override
  public void dispose() {
    DisposableStates.dispose(this);
  }

  @Override
  public boolean isDisposed() {
    return get() == DisposableStates.DISPOSED;
  }

  @Override
  public void onComplete() {
    if (!isDisposed()) {
      // The observer is marked disposed before the action runs, so any event that arrives during
      // or after it finds the observer already terminated.
      lazySet(DisposableStates.DISPOSED);
      try {
        onCompleteAction.run();
      } catch (Throwable ex) {
        FatalErrors.throwIfFatal(ex);
        ErrorHooks.onError(ex);
      }
    }
  }

  @Override
  public void onError(Throwable t) {
    if (!isDisposed()) {
      lazySet(DisposableStates.DISPOSED);
      try {
        onErrorConsumer.accept(t);
      } catch (Throwable ex) {
        FatalErrors.throwIfFatal(ex);
        ErrorHooks.onError(new CompositeException(t, ex));
      }
    } else {
      // An error that arrives after termination still reaches the global hook instead of being
      // dropped.
      ErrorHooks.onError(t);
    }
  }

  @Override
  public void onNext(Object t) {
    if (!isDisposed()) {
      try {
        onNextConsumer.accept(t);
      } catch (Throwable e) {
        FatalErrors.throwIfFatal(e);
        Disposable d = (Disposable) get();
        d.dispose();
        onError(e);
      }
    }
  }
}
