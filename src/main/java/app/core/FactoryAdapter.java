/*
 * The static create wraps a new adapter with ProviderWrapper.wrap and returns it as a Provider.
 */
package app.core;

/**
 * Adapts the implementation to AssistingViewModel.Factory. create passes the AssistingPresenter
 * through unchanged.
 */
public final class FactoryAdapter implements AssistingViewModel.Factory {
  public final AssistingViewModelFactoryImpl delegate;

  public FactoryAdapter(AssistingViewModelFactoryImpl delegate) {
    this.delegate = delegate;
  }

  public static Provider create(AssistingViewModelFactoryImpl delegate) {
    return ProviderWrapper.wrap(new FactoryAdapter(delegate));
  }

  @Override
  public AssistingViewModel create(AssistingPresenter handle) {
    return delegate.create(handle);
  }
}
