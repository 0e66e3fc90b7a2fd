package app.core;

/**
 * ModuleFactory's factory of the doctor's experience entries' formatter (AddressFormatter), in the
 * user's locale.
 */
public final class LocaleDependencyFactory implements Factory<AddressFormatter> {
    public final Provider localeProvider;

    public LocaleDependencyFactory(Provider localeProvider) {
        this.localeProvider = localeProvider;
    }

    public static LocaleDependencyFactory create(Provider localeProvider) {
        return new LocaleDependencyFactory(localeProvider);
    }

    @Override
    public AddressFormatter get() {
        return new AddressFormatter((LocaleProvider) localeProvider.get());
    }
}
