package app.core;

/** Sets the ambulance screen's injected view model factory. */
public final class InjectTargetMembersInjector {
    private InjectTargetMembersInjector() {
    }

    public static void injectFactory(InjectTarget instance, AmbulanceViewModel.Factory factory) {
        instance.factory = factory;
    }
}
