/*
 * Supplies a PushTokenRegistry from ApiProviders.provideSecondService, using a KoinServiceLocator
 * taken from the held provider on each get. The static create mirrors the constructor, and
 * provideInstance can be called directly with a locator.
 */
package app.core;

public final class ProviderFactory implements Factory2 {
  public final ApiProviders apiProviders;

  public final Provider provider;

  public ProviderFactory(ApiProviders apiProviders, Provider provider) {
    this.apiProviders = apiProviders;
    this.provider = provider;
  }

  @Override
  public PushTokenRegistry get() {
    // The locator is fetched from the provider on every call, and a value of another type fails
    // the cast.
    return provideInstance(apiProviders, (KoinServiceLocator) provider.get());
  }

  public static ProviderFactory create(ApiProviders apiProviders, Provider provider) {
    return new ProviderFactory(apiProviders, provider);
  }

  public static PushTokenRegistry provideInstance(ApiProviders apiProviders,
      KoinServiceLocator provider) {
    // The checked result is cast to PushTokenRegistry, so a service of another type fails with
    // ClassCastException.
    return (PushTokenRegistry) ProvisionChecks.checkNotNull(apiProviders.provideSecondService(provider));
  }
}
