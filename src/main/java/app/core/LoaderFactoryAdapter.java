package app.core;

/**
 * Passes every create call straight to the delegate; the static create returns it wrapped as a
 * Provider.
 */
public final class LoaderFactoryAdapter implements Injector.Factory {
  public final MapFactory delegate;

  public LoaderFactoryAdapter(MapFactory delegate) {
    this.delegate = delegate;
  }

  public static Provider create(MapFactory delegate) {
    return ProviderWrapper.wrap(new LoaderFactoryAdapter(delegate));
  }

  @Override
  public Injector create(InjectorParams key) {
    return delegate.create(key);
  }
}
