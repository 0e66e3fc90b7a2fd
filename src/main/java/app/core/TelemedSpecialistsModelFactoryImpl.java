package app.core;

public final class TelemedSpecialistsModelFactoryImpl implements TelemedSpecialistsModel.ModelFactory {
  public final TelemedSpecialistsModelFactory delegateFactory;

  public TelemedSpecialistsModelFactoryImpl(TelemedSpecialistsModelFactory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  public static Provider createFactoryProvider(TelemedSpecialistsModelFactory delegateFactory) {
    return ProviderWrapper.of(new TelemedSpecialistsModelFactoryImpl(delegateFactory));
  }

  @Override
  public TelemedSpecialistsModel create(SpecialistsRequest request) {
    return delegateFactory.createModel(request);
  }
}
