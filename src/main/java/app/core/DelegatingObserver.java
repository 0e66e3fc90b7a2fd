/*
 * Forwards each onNext and onEvent call unchanged to a delegate subscriber chosen by subclasses.
 * Wrapper fixes that delegate at construction.
 */
package app.core;

public abstract class DelegatingObserver extends Observer2 {
   @Override
   public abstract Subscriber2 getDelegate();

   @Override
   public void onNext(Object value) {
      // getDelegate is called again on each event, so a subclass may return a different delegate
      // over time.
      this.getDelegate().onNext(value);
   }

   @Override
   public void onEvent(Subscriber2.Subscription2 subscription, Event2 event) {
      this.getDelegate().onEvent(subscription, event);
   }

   public abstract static class Wrapper extends DelegatingObserver {
      public final Subscriber2 delegate;

      public Wrapper(Subscriber2 delegate) {
         this.delegate = delegate;
      }

      @Override
      public Subscriber2 getDelegate() {
         return this.delegate;
      }
   }
}
