/*
 * Adapts a MapFactory to WebScreenPresenter.Factory: create hands the WebScreenInitParams key to
 * the delegate, and the static create wraps a new adapter as a Provider.
 */
package app.core;

public final class LoaderFactoryAdapter implements WebScreenPresenter.Factory {
  public final MapFactory delegate;

  public LoaderFactoryAdapter(MapFactory delegate) {
    this.delegate = delegate;
  }

  public static Provider create(MapFactory delegate) {
    return ProviderWrapper.wrap(new LoaderFactoryAdapter(delegate));
  }

  @Override
  public WebScreenPresenter create(WebScreenInitParams key) {
    return delegate.create(key);
  }
}
