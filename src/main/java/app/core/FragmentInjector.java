package app.core;

/** Sets the sign-in settings fragment's view model factory; runs before the fragment first reads its view model. */
public abstract class FragmentInjector {
    public static void inject(LoginSettingsFragment instance, MoreViewModel.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
