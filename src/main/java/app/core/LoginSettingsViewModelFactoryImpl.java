package app.core;

/** The sign-in settings' view model factory as the fragment takes it; each create builds a new view model. */
public final class LoginSettingsViewModelFactoryImpl implements MoreViewModel.Factory {
    public final LoginSettingsViewModelFactory delegateFactory;

    public LoginSettingsViewModelFactoryImpl(LoginSettingsViewModelFactory delegateFactory) {
        this.delegateFactory = delegateFactory;
    }

    public static Provider create(LoginSettingsViewModelFactory delegateFactory) {
        return ProviderWrapper.wrap(new LoginSettingsViewModelFactoryImpl(delegateFactory));
    }

    @Override
    public MoreViewModel create() {
        return delegateFactory.get();
    }
}
