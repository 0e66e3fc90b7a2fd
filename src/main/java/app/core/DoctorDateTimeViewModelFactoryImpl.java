/*
 * Adapts a DoctorDateTimeViewModelFactory to the DoctorDateTimeViewModel.ViewModelFactory
 * interface. create forwards the AppointmentRequest to createViewModel, and createFactoryProvider
 * wraps one adapter instance with ProviderWrapper.of.
 */
package app.core;

public final class DoctorDateTimeViewModelFactoryImpl implements DoctorDateTimeViewModel.ViewModelFactory {
  public final DoctorDateTimeViewModelFactory delegateFactory;

  public DoctorDateTimeViewModelFactoryImpl(DoctorDateTimeViewModelFactory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  public static Provider createFactoryProvider(DoctorDateTimeViewModelFactory delegateFactory) {
    return ProviderWrapper.of(new DoctorDateTimeViewModelFactoryImpl(delegateFactory));
  }

  @Override
  public DoctorDateTimeViewModel create(AppointmentRequest request) {
    return delegateFactory.createViewModel(request);
  }
}
