package app.core;

/**
 * Hands out the {@link WebScreenPresenter.Factory} that the web screen's fragment gets injected:
 * every create() builds a new presenter through the given {@link MapFactory}.
 */
public final class MapProviderFactory implements WebScreenPresenter.Factory {
    public final MapFactory delegateFactory;

    public MapProviderFactory(MapFactory delegateFactory) {
        this.delegateFactory = delegateFactory;
    }

    @Override
    public WebScreenPresenter create(WebScreenInitParams initParams) {
        return delegateFactory.get(initParams);
    }

    /** A provider that always gives the same factory over {@code delegateFactory}. */
    public static Provider<WebScreenPresenter.Factory> create(MapFactory delegateFactory) {
        WebScreenPresenter.Factory factory = new MapProviderFactory(delegateFactory);
        return () -> factory;
    }
}
