/*
 * Consumer that keeps the last Disposable passed to accept, overwriting any earlier one.
 */
package app.core;

public final class SubscriptionHolder implements ValueConsumer {
  public Disposable subscription;

  public void setSubscription(Disposable subscription) {
    this.subscription = subscription;
  }

  @Override
  public void accept(Object d) {
    setSubscription((Disposable) d);
  }
}
