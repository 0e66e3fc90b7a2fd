package app.core;

/** Sets the More fragment's view model factory; runs before the fragment first reads its view model. */
public abstract class ViewModelInjector {
    public static void inject(MoreFragment instance, MoreTabViewModelImpl.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
