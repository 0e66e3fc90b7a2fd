package app.core;

/** Sets MedkitScope's injected view model factory. */
public final class MedkitScopeMembersInjector {
    private MedkitScopeMembersInjector() {
    }

    public static void injectFactory(MedkitScope instance, MedkitFeedbackViewModel.Factory factory) {
        instance.factory = factory;
    }
}
