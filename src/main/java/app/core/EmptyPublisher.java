/*
 * A shared publisher that completes each subscriber at once without emitting any items. As a
 * scalar source, its call returns null.
 */
package app.core;

import org.reactivestreams.Subscriber;

public final class EmptyPublisher extends CompletableBase implements ScalarSource {
   public static final CompletableBase INSTANCE = new EmptyPublisher();

   @Override
   public void subscribeActual(Subscriber subscriber) {
      EmptySubscriptionUtil.complete(subscriber);
   }

   @Override
   public Object call() {
      return null;
   }
}
