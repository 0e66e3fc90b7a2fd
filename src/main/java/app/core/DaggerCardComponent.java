/*
 * Gives the card list, the add-card form and an order's page their view-model factories, and the
 * two pages also get their locale provider, all over the ComponentAccessor handed to the Builder.
 * build() wraps it in CardComponentImpl, whose getters each read one dependency from d through
 * Checks.requireNonNullFromComponent and cache nothing. The private factory methods build lambdas
 * that call those getters. So every view model created reads its dependencies afresh and gets new
 * mapper instances. Each set method assigns one such factory to its fragment.
 */
package app.core;

import java.util.List;

/**
 * The cards and orders component, generated-style: the list, the adding of a card and an order's
 * page get their view models' factories (and the locale) over the ComponentAccessor.
 */
public final class DaggerCardComponent {
    private DaggerCardComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private ComponentAccessor componentAccessor;

        private Builder() {
        }

        public Builder componentAccessor(ComponentAccessor componentAccessor) {
            // Checked through Checks.requireNonNull before storing; calling this again replaces
            // the accessor.
            this.componentAccessor = (ComponentAccessor) Checks.requireNonNull(componentAccessor);
            return this;
        }

        public CardComponent build() {
            // Each build checks, through Checks.checkBuilderRequirement, that componentAccessor
            // was called, then makes a new CardComponentImpl.
            Checks.checkBuilderRequirement(componentAccessor, ComponentAccessor.class);
            return new CardComponentImpl(componentAccessor);
        }
    }

    private static final class CardComponentImpl implements CardComponent {
        private final ComponentAccessor d;

        private CardComponentImpl(ComponentAccessor d) {
            this.d = d;
        }

        /** Each call builds a new view model over the dependencies. */
        private CardsAndOrdersViewModel.CardsViewModelFactory cardsViewModelFactory() {
            return () -> new CardsAndOrdersViewModel(getCodec(), getRenderer(), getScheduler(),
                    new RecordMapper(), new ModelMapper(), getRequestFactory(), getCallFactory(),
                    getDispatcher(), getItems());
        }

        private CardOrdersViewModel.Factory orderViewModelFactory() {
            // Unlike the other two, this factory takes initParams, passed fourth. Its RecordMapper
            // is new for each view model, as in the card list.
            return initParams -> new CardOrdersViewModel(getCodec(), getExecutor(), getScheduler(),
                    initParams, new RecordMapper(), new PaymentUiModelMapper(), getRequestFactory(),
                    getCallFactory(), getDispatcher(), getItems());
        }

        private AddCardViewModel.Factory2 addCardViewModelFactory() {
            // Passes no mapper; all ten arguments come from the getters below and are read when
            // the factory is invoked.
            return () -> new AddCardViewModel(getCodec(), getClock(), getScheduler(), getTimer(),
                    getCache(), getSession(), getRequestFactory(), getCallFactory(), getDispatcher(),
                    getItems());
        }

        @Override
        public void setCardStore(AddCardInfoFragment store) {
            // A new factory object is made on every call, and the form's view model is built only
            // when the fragment invokes it.
            store.viewModelFactory = addCardViewModelFactory();
        }

        @Override
        public void setCardRouter(OrderDetailsFragment router) {
            router.viewModelFactory = orderViewModelFactory();
            // getLogger returns the LocaleProvider. It is read from d once, at this call, and
            // stored on the fragment, unlike the factory's values, which are read when it runs.
            router.localeProvider = getLogger();
        }

        @Override
        public void setCardListener(CardAndOrdersFragment listener) {
            listener.viewModelFactory = cardsViewModelFactory();
            listener.localeProvider = getLogger();
        }

        @Override
        @SuppressWarnings("unchecked")
        public List getItems() {
            // Unchecked cast: erasure leaves the elements of d.getItems() unverified, and the
            // method returns a raw List.
            return (List<ErrorHandler>) Checks.requireNonNullFromComponent(d.getItems());
        }

        @Override
        public CardScreensStarter getRenderer() {
            // These getters are overrides from CardComponent and also serve the factories above;
            // each call reads d again.
            return Checks.requireNonNullFromComponent(d.getRenderer());
        }

        @Override
        public ScreenRouter getDispatcher() {
            return Checks.requireNonNullFromComponent(d.getDispatcher());
        }

        @Override
        public LaunchStarter getRequestFactory() {
            return Checks.requireNonNullFromComponent(d.getRequestFactory());
        }

        @Override
        public AnalyticsProvider getCallFactory() {
            return Checks.requireNonNullFromComponent(d.getCallFactory());
        }

        @Override
        public ResourcesProvider getTimer() {
            return Checks.requireNonNullFromComponent(d.getTimer());
        }

        @Override
        public SystemMessageNotifier getScheduler() {
            return Checks.requireNonNullFromComponent(d.getScheduler());
        }

        @Override
        public LocaleProvider getLogger() {
            return Checks.requireNonNullFromComponent(d.getLogger());
        }

        @Override
        public HomeStarter getCache() {
            return Checks.requireNonNullFromComponent(d.getCache());
        }

        @Override
        public FileStorage getExecutor() {
            return Checks.requireNonNullFromComponent(d.getExecutor());
        }

        @Override
        public CardAndOrdersRepository getCodec() {
            return Checks.requireNonNullFromComponent(d.getCodec());
        }

        @Override
        public ThankYouPageStarter getSession() {
            return Checks.requireNonNullFromComponent(d.getSession());
        }

        @Override
        public WebScreenStarter getClock() {
            return Checks.requireNonNullFromComponent(d.getClock());
        }
    }
}
