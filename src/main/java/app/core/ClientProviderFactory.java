/*
 * Factory that hands create to a stored AgreementDocumentPresenterCreator; of wraps a new instance
 * with ProviderWrapper.create so it can be supplied as a Provider.
 */
package app.core;

public final class ClientProviderFactory implements AgreementDocumentPresenter.Factory {
  public final AgreementDocumentPresenterCreator listProvider;

  public ClientProviderFactory(AgreementDocumentPresenterCreator listProvider) {
    this.listProvider = listProvider;
  }

  @Override
  public AgreementDocumentPresenter create() {
    return listProvider.create();
  }

  public static Provider of(AgreementDocumentPresenterCreator listProvider) {
    return ProviderWrapper.create(new ClientProviderFactory(listProvider));
  }
}
