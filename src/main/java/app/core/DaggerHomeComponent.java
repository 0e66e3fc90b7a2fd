/*
 * Gives the home fragment its view model factory and its directly held collaborators, all drawn
 * from a HomeDependencies through sixteen lazy providers. The constructor runs initialize, which
 * fills every provider field with a lambda over the dependencies; nothing is fetched until a
 * provider's get is called. attachScreen installs a fresh assisted factory, whose gets run each
 * time it builds a HomeViewModel, and reads six providers once, at attach time, for the fragment's
 * own fields.
 */
package app.core;

import java.util.List;

/**
 * The home component, generated-style: the home fragment gets the factory of its view model (over
 * the HomeDependencies' providers), the tab starters, the bottom bar's items and the router.
 */
public final class DaggerHomeComponent {
    private DaggerHomeComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private HomeDependencies homeDependencies;

        private Builder() {
        }

        public Builder homeDependencies(HomeDependencies homeDependencies) {
            this.homeDependencies = (HomeDependencies) Checks.requireNonNull(homeDependencies);
            return this;
        }

        public HomeComponent build() {
            Checks.checkBuilderRequirement(homeDependencies, HomeDependencies.class);
            return new HomeComponentImpl(homeDependencies);
        }
    }

    private static final class HomeComponentImpl implements HomeComponent {
        /**
         * Provider fields start null and are assigned only in initialize, so the constructor must
         * call it before attachScreen or the factory can reach them.
         */
        private Provider<AccountRepository2> accountRepository2Provider;
        private Provider<HomeRepository> homeRepositoryProvider;
        private Provider<WebScreenStarter> webScreenStarterProvider;
        private Provider<PillSyncer> pillSyncerProvider;
        private Provider<HomePreferencesSource> homePreferencesSourceProvider;
        private Provider<HomeInteractor> homeInteractorProvider;
        /**
         * Held as a raw List and cast to List<HomeNavItemData> at each use, as itemsProvider is
         * cast to List<ErrorHandler>; these casts are unchecked, so a list of another element type
         * fails only when an element is read.
         */
        private Provider<List> bottomNavItemsProvider;
        private Provider<AnalyticsProvider> analyticsProvider;
        private Provider<AuthInteractor> authInteractorProvider;
        private Provider<ScreenRouter> screenRouterProvider;
        private Provider<LaunchStarter> launchStarterProvider;
        private Provider<List> itemsProvider;
        private Provider<MainScreenStarter> mainScreenStarterProvider;
        private Provider<ScreenStarter> screenStarterProvider;
        private Provider<EmcStarter> emcStarterProvider;
        private Provider<MoreStarter> moreStarterProvider;

        private HomeComponentImpl(HomeDependencies homeDependencies) {
            initialize(homeDependencies);
        }

        /** Every provider reads the dependencies again on each get. */
        private void initialize(final HomeDependencies d) {
            this.accountRepository2Provider = () -> Checks.requireNonNullFromComponent(d.getAccountRepository2());
            this.homeRepositoryProvider = () -> Checks.requireNonNullFromComponent(d.getHomeRepository());
            this.webScreenStarterProvider = () -> Checks.requireNonNullFromComponent(d.getWebScreenStarter());
            this.pillSyncerProvider = () -> Checks.requireNonNullFromComponent(d.getPillSyncer());
            this.homePreferencesSourceProvider = () -> Checks.requireNonNullFromComponent(d.getHomePreferencesSource());
            this.homeInteractorProvider = () -> Checks.requireNonNullFromComponent(d.getHomeInteractor());
            this.bottomNavItemsProvider = () -> Checks.requireNonNullFromComponent(d.getBottomNavItems());
            this.analyticsProvider = () -> Checks.requireNonNullFromComponent(d.getAnalyticsProvider());
            this.authInteractorProvider = () -> Checks.requireNonNullFromComponent(d.getAuthInteractor());
            this.screenRouterProvider = () -> Checks.requireNonNullFromComponent(d.getScreenRouter());
            this.launchStarterProvider = () -> Checks.requireNonNullFromComponent(d.getLaunchStarter());
            this.itemsProvider = () -> Checks.requireNonNullFromComponent(d.getItems());
            this.mainScreenStarterProvider = () -> Checks.requireNonNullFromComponent(d.getMainScreenStarter());
            this.screenStarterProvider = () -> Checks.requireNonNullFromComponent(d.getScreenStarter());
            this.emcStarterProvider = () -> Checks.requireNonNullFromComponent(d.getEmcStarter());
            this.moreStarterProvider = () -> Checks.requireNonNullFromComponent(d.getMoreStarter());
        }

        /** The assisted factory: each call builds a new view model for the given params. */
        private HomeViewModel.Factory homeViewModelFactory() {
            // Arguments are positional and must follow HomeViewModel's constructor; both list
            // providers are raw List, so swapping nav items and error handlers would still
            // compile. Each view model built by one factory gets the values the dependencies
            // return at its own creation.
            return params -> new HomeViewModel(
                    params,
                    accountRepository2Provider.get(),
                    homeRepositoryProvider.get(),
                    webScreenStarterProvider.get(),
                    pillSyncerProvider.get(),
                    homePreferencesSourceProvider.get(),
                    homeInteractorProvider.get(),
                    (List<HomeNavItemData>) bottomNavItemsProvider.get(),
                    analyticsProvider.get(),
                    authInteractorProvider.get(),
                    screenRouterProvider.get(),
                    launchStarterProvider.get(),
                    (List<ErrorHandler>) itemsProvider.get());
        }

        @Override
        public void attachScreen(HomeFragment screen) {
            // A new factory object per attach; it holds nothing beyond references to this
            // component's providers.
            screen.viewModelFactory = homeViewModelFactory();
            // These six gets run now, once per attach, so the fragment keeps the instances
            // returned at this moment, while the view model's are fetched later.
            screen.mainScreenStarter = mainScreenStarterProvider.get();
            // The ScreenStarter provider fills the fragment's buduShopScreenStarter field.
            screen.buduShopScreenStarter = screenStarterProvider.get();
            screen.emcStarter = emcStarterProvider.get();
            // A separate getBottomNavItems call from the one inside each view model; fragment and
            // view model hold the same list only if the dependencies return the same instance each
            // time.
            screen.bottomNavItems = (List<HomeNavItemData>) bottomNavItemsProvider.get();
            screen.router = screenRouterProvider.get();
            screen.moreStarter = moreStarterProvider.get();
        }
    }
}
