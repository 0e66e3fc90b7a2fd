/*
 * Static injector that assigns the offer screen starter field directly.
 */
package app.core;

public abstract class PresenterInjector {
  public static void setView(HealthIndexOfferHandler instance,
      OfferScreenStarter offerScreenStarter) {
    instance.offerScreenStarter = offerScreenStarter;
  }
}
