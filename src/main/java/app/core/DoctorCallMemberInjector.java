package app.core;

/** Sets the doctor call request screen's injected view model factory. */
public final class DoctorCallMemberInjector {
    private DoctorCallMemberInjector() {
    }

    public static void injectFactory(DoctorCallInfoFragment2 instance, DoctorCallViewModel.Factory2 factory) {
        instance.viewModelFactory = factory;
    }
}
