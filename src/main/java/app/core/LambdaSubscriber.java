/*
 * Subscribes to a reactive stream by handing each signal to callbacks supplied by the caller. The
 * AtomicReference base holds whatever SubscriptionOps.setOnce stores in onSubscribe, or the
 * CANCELLED marker once the subscriber is cancelled or has terminated; cancel, dispose and
 * isDisposed all work on that one reference. A failure in onNext or onSubscribe cancels the
 * upstream and is routed to onError. Errors that can no longer be delivered go to
 * RxPlugins.reportError.
 */
package app.core;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Action;

import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Subscription;

public final class LambdaSubscriber
extends AtomicReference
implements StreamSubscriber, Subscription, Disposable {
    private static final long serialVersionUID = -7251123623727029452L;
    public final ValueConsumer onNextConsumer;
    public final ValueConsumer onErrorConsumer;
    public final Action onCompleteAction;
    public final ValueConsumer onSubscribeConsumer;

    public LambdaSubscriber(ValueConsumer valueConsumer, ValueConsumer valueConsumer2, Action action, ValueConsumer valueConsumer3) {
        this.onNextConsumer = valueConsumer;
        this.onErrorConsumer = valueConsumer2;
        this.onCompleteAction = action;
        this.onSubscribeConsumer = valueConsumer3;
    }

    public void cancel() {
        SubscriptionOps.cancel(this);
    }

    public void dispose() {
        this.cancel();
    }

    public boolean isDisposed() {
        return this.get() == SubscriptionOps.CANCELLED;
    }

    public void onComplete() {
        // Switching to CANCELLED before the callback runs means completion happens at most once: a
        // later onNext is dropped, a later onComplete does nothing, and a later onError goes only
        // to the global handler.
        if (this.get() != SubscriptionOps.CANCELLED) {
            this.lazySet((Object)SubscriptionOps.CANCELLED);
            try {
                this.onCompleteAction.run();
            }
            catch (Throwable throwable) {
                // A failing completion action cannot be sent downstream because the stream has
                // already ended, so after Exceptions.reportFatal the error goes to RxPlugins.
                Exceptions.reportFatal((Throwable)throwable);
                RxPlugins.reportError((Throwable)throwable);
            }
        }
    }

    public void onError(Throwable throwable) {
        if (this.get() != SubscriptionOps.CANCELLED) {
            this.lazySet((Object)SubscriptionOps.CANCELLED);
            try {
                this.onErrorConsumer.accept(throwable);
            }
            catch (Throwable throwable2) {
                Exceptions.reportFatal((Throwable)throwable2);
                // The original error and the error thrown by the error callback are bundled into
                // one CompositeException, so neither of them is lost.
                RxPlugins.reportError((Throwable)new CompositeException(new Throwable[]{throwable, throwable2}));
            }
            return;
        }
        // Already terminated: the error can only go to the global handler.
        RxPlugins.reportError((Throwable)throwable);
    }

    public void onNext(Object object) {
        if (this.isDisposed()) {
            return;
        }
        try {
            this.onNextConsumer.accept(object);
            return;
        }
        catch (Throwable throwable) {
            Exceptions.reportFatal((Throwable)throwable);
            ((Subscription)this.get()).cancel();
            this.onError(throwable);
        }
    }

    public void onSubscribe(Subscription subscription) {
        // The callbacks run only if setOnce accepts this subscription. The subscribe callback
        // receives this subscriber, so it can call request or cancel.
        if (SubscriptionOps.setOnce(this, subscription)) {
            try {
                this.onSubscribeConsumer.accept(this);
                return;
            }
            catch (Throwable throwable) {
                Exceptions.reportFatal((Throwable)throwable);
                // When the subscribe callback fails, the upstream is cancelled and the failure
                // goes through onError, which still sees an active state at this point.
                subscription.cancel();
                this.onError(throwable);
            }
            return;
        }
    }

    /**
     * Forwards the requested amount to the stored upstream subscription, so this depends on
     * onSubscribe having run first.
     */
    public void request(long l) {
        ((Subscription)this.get()).request(l);
    }
}
