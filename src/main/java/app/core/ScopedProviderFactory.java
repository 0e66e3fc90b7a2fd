package app.core;

/**
 * The web screen's one-time-code interactor over the component's {@link OneTimeCodeApi}: built on
 * the first get() and then shared by everything of that component.
 */
public final class ScopedProviderFactory implements InstanceFactory<OneTimeCodeInteractor> {
    public final Provider oneTimeCodeApiProvider;

    private volatile OneTimeCodeInteractor instance;

    public ScopedProviderFactory(Provider oneTimeCodeApiProvider) {
        this.oneTimeCodeApiProvider = oneTimeCodeApiProvider;
    }

    public static ScopedProviderFactory create(Provider oneTimeCodeApiProvider) {
        return new ScopedProviderFactory(oneTimeCodeApiProvider);
    }

    @Override
    public OneTimeCodeInteractor get() {
        OneTimeCodeInteractor result = instance;
        if (result == null) {
            synchronized (this) {
                result = instance;
                if (result == null) {
                    result = new OneTimeCodeInteractor((OneTimeCodeApi) oneTimeCodeApiProvider.get());
                    instance = result;
                }
            }
        }
        return result;
    }
}
