/*
 * Factory that hands create(args) to a stored EmcHubViewModelCreator; provide wraps a new instance
 * with ProviderWrapper.create so it can be used as a Provider.
 */
package app.core;

public final class RepositoryFactory implements EmcHubViewModel.Factory {
  public final EmcHubViewModelCreator module;

  public RepositoryFactory(EmcHubViewModelCreator module) {
    this.module = module;
  }

  @Override
  public EmcHubViewModel create(EmcInitParams args) {
    return module.create(args);
  }

  public static Provider provide(EmcHubViewModelCreator module) {
    return ProviderWrapper.create(new RepositoryFactory(module));
  }
}
