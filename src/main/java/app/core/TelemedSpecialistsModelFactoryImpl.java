/*
 * Adapts a TelemedSpecialistsModelFactory to the TelemedSpecialistsModel.Factory interface. create
 * forwards the TelemedSpecialistsParams to createModel, and createFactoryProvider wraps one
 * adapter instance with ProviderWrapper.of.
 */
package app.core;

public final class TelemedSpecialistsModelFactoryImpl implements TelemedSpecialistsModel.Factory {
  public final TelemedSpecialistsModelFactory delegateFactory;

  public TelemedSpecialistsModelFactoryImpl(TelemedSpecialistsModelFactory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  public static Provider createFactoryProvider(TelemedSpecialistsModelFactory delegateFactory) {
    return ProviderWrapper.of(new TelemedSpecialistsModelFactoryImpl(delegateFactory));
  }

  @Override
  public TelemedSpecialistsModel create(TelemedSpecialistsParams request) {
    return delegateFactory.createModel(request);
  }
}
