/*
 * subscribeActual runs synchronously on a fresh SubscriptionHolder, and buildCompletable returns
 * whatever subscription was stored there.
 */
package app.core;

public abstract class CompletableBuilder extends CompletableBase {
    public final Disposable buildCompletable() {
        final SubscriptionHolder callback = new SubscriptionHolder();
        this.subscribeActual(callback);
        return callback.subscription;
    }

    public abstract void subscribeActual(ValueConsumer callback);
}
