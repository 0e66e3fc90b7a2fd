/*
 * Gathers every item from an upstream source into a collection from a supplier, then emits that
 * collection as one value when the upstream completes. Each subscription calls the supplier once.
 * If the call throws or returns null, the subscriber gets an error and the source is never
 * subscribed. CollectionSubscriber receives the upstream signals and also serves as the
 * downstream's subscription.
 */
package app.core;

import io.reactivex.internal.functions.ObjectHelper;
import java.util.Collection;
import java.util.concurrent.Callable;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class CollectionSupplierFlowable extends SourceWrapper {
  public final Callable supplier;

  public CollectionSupplierFlowable(CompletableBase source, Callable supplier) {
    super(source);
    this.supplier = supplier;
  }

  @Override
  public void subscribeActual(Subscriber s) {
    Collection collection;
    try {
      collection = (Collection) ObjectHelper.requireNonNull(supplier.call(), "The collectionSupplier returned a null collection. Null values are generally not allowed in 2.x operators and sources.");
    } catch (Throwable ex) {
      io.reactivex.exceptions.Exceptions.throwIfFatal(ex);
      // throwIfFatal rethrows fatal errors. Any other error reaches s through an empty
      // subscription, so s still gets onSubscribe before onError.
      io.reactivex.internal.subscriptions.EmptySubscription.error(ex, s);
      return;
    }

    source.subscribe(new CollectionSubscriber(s, collection));
  }

  public static final class CollectionSubscriber extends io.reactivex.internal.subscriptions.DeferredScalarSubscription implements StreamSubscriber, Subscription {
    private static final long serialVersionUID = -8134157938864266736L;

    public Subscription upstream;

    public CollectionSubscriber(Subscriber downstream, Collection collection) {
      super(downstream);
      this.value = collection;
    }

    @Override
    public void cancel() {
      super.cancel();
      upstream.cancel();
    }

    @Override
    public void onComplete() {
      complete(value);
    }

    @Override
    public void onError(Throwable t) {
      // Clearing value makes any later onNext skip the add and drops the partial collection.
      value = null;
      downstream.onError(t);
    }

    @Override
    public void onNext(Object t) {
      Collection collection = (Collection) value;
      if (collection != null) {
        collection.add(t);
      }
    }

    @Override
    public void onSubscribe(Subscription s) {
      if (io.reactivex.internal.subscriptions.SubscriptionHelper.validate(this.upstream, s)) {
        this.upstream = s;

        downstream.onSubscribe(this);

        // Requests without limit, so every item is buffered into the collection. Backpressure
        // applies only to the single final value that complete delivers.
        s.request(Long.MAX_VALUE);
      }
    }
  }
}
