package app.core;

/**
 * Each get builds a new NextActionRouter from freshly read providers. All three constructor
 * parameters are ValueProvider, so host, interactor and feedback starter must stay in this order.
 * A swap compiles and fails only at a cast in get.
 */
public final class OneTimeCodeCoordinatorFactory implements InjectionFactory {
    public final ValueProvider hostProvider;
    public final ValueProvider interactorProvider;
    public final ValueProvider feedbackStarterProvider;

    public OneTimeCodeCoordinatorFactory(ValueProvider host, ValueProvider oneTimeCodeInteractor, ValueProvider feedbackStarter) {
        this.hostProvider = host;
        this.interactorProvider = oneTimeCodeInteractor;
        this.feedbackStarterProvider = feedbackStarter;
    }

    public static OneTimeCodeCoordinatorFactory create(ValueProvider host, ValueProvider oneTimeCodeInteractor, ValueProvider feedbackStarter) {
        return new OneTimeCodeCoordinatorFactory(host, oneTimeCodeInteractor, feedbackStarter);
    }

    public static NextActionRouter provide(HostManager hostManager, OneTimeCodeInteractor oneTimeCodeInteractor, FeedbackStarter feedbackStarter) {
        return new NextActionRouter(hostManager, oneTimeCodeInteractor, feedbackStarter);
    }

    @Override
    public NextActionRouter get() {
        return provide((HostManager) this.hostProvider.get(), (OneTimeCodeInteractor) this.interactorProvider.get(), (FeedbackStarter) this.feedbackStarterProvider.get());
    }
}
