/*
 * Holds seventeen providers and turns them into a StartupViewModel. build calls get on every
 * provider, casts each result to the matching constructor type, and passes all seventeen through
 * provide in one fixed order. The constructor, create and provide share that order, from
 * authInteractor through list. build takes no arguments and reads every provider again, so each
 * call returns a new view model whose dependencies are whatever the providers return at that
 * moment.
 */
package app.core;

import java.util.List;

public final class LargeDependencyBundle {
    public final ValueProvider authInteractorProvider;
    public final ValueProvider remoteConfigReaderProvider;
    public final ValueProvider pinStarterProvider;
    public final ValueProvider homeStarterProvider;
    public final ValueProvider systemMessageSource;
    public final ValueProvider resourcesSource;
    public final ValueProvider stateListenerProvider;
    public final ValueProvider screenLoadTrackerProvider;
    public final ValueProvider launchPreferencesProvider;
    public final ValueProvider homePreferencesProvider;
    public final ValueProvider dispatcherSource;
    public final ValueProvider mainScreenPreferencesProvider;
    public final ValueProvider proposalRepositoryProvider;
    public final ValueProvider launchStarterProvider;
    public final ValueProvider analyticsSource;
    public final ValueProvider screenRouterProvider;
    public final ValueProvider listProvider;

    /**
     * All seventeen parameters share the ValueProvider type, so a swap compiles. The mismatch
     * appears only when build casts: for example, passing the pin starter where the home starter
     * belongs makes the HomeStarter cast throw if the two types are unrelated.
     */
    public LargeDependencyBundle(ValueProvider authInteractor, ValueProvider remoteConfigReader, ValueProvider pinStarter, ValueProvider homeStarter, ValueProvider systemMessages, ValueProvider resources, ValueProvider stateListener, ValueProvider screenLoadTracker, ValueProvider launchPreferences, ValueProvider homePreferences, ValueProvider dispatchers, ValueProvider mainScreenPreferences, ValueProvider proposalRepository, ValueProvider launchStarter, ValueProvider analytics, ValueProvider screenRouter, ValueProvider list) {
        this.authInteractorProvider = authInteractor;
        this.remoteConfigReaderProvider = remoteConfigReader;
        this.pinStarterProvider = pinStarter;
        this.homeStarterProvider = homeStarter;
        // Parameter and field names do not match one to one here, so check by position, not by
        // name.
        this.systemMessageSource = systemMessages;
        this.resourcesSource = resources;
        this.stateListenerProvider = stateListener;
        this.screenLoadTrackerProvider = screenLoadTracker;
        this.launchPreferencesProvider = launchPreferences;
        this.homePreferencesProvider = homePreferences;
        this.dispatcherSource = dispatchers;
        this.mainScreenPreferencesProvider = mainScreenPreferences;
        this.proposalRepositoryProvider = proposalRepository;
        this.launchStarterProvider = launchStarter;
        this.analyticsSource = analytics;
        this.screenRouterProvider = screenRouter;
        this.listProvider = list;
    }

    /**
     * Takes providers in the same order as the constructor and adds no checks of its own.
     */
    public static LargeDependencyBundle create(ValueProvider authInteractor, ValueProvider remoteConfigReader, ValueProvider pinStarter, ValueProvider homeStarter, ValueProvider systemMessages, ValueProvider resources, ValueProvider stateListener, ValueProvider screenLoadTracker, ValueProvider launchPreferences, ValueProvider homePreferences, ValueProvider dispatchers, ValueProvider mainScreenPreferences, ValueProvider proposalRepository, ValueProvider launchStarter, ValueProvider analytics, ValueProvider screenRouter, ValueProvider list) {
        return new LargeDependencyBundle(authInteractor, remoteConfigReader, pinStarter, homeStarter, systemMessages, resources, stateListener, screenLoadTracker, launchPreferences, homePreferences, dispatchers, mainScreenPreferences, proposalRepository, launchStarter, analytics, screenRouter, list);
    }

    /**
     * Lets callers holding concrete instances build the view model without providers; its
     * parameter order matches the casts in build.
     */
    public static StartupViewModel provide(AuthInteractor authInteractor, RemoteConfigReader remoteConfigReader, PinStarter pinStarter, HomeStarter homeStarter, SystemMessageProvider systemMessageProvider, ResourcesProvider resourcesProvider, StateListener stateListener, ScreenLoadAnalyticsTracker screenLoadTracker, LaunchPreferencesSource launchPreferences, HomePreferencesSource homePreferences, DispatcherProvider dispatcherProvider, MainScreenPreferences mainScreenPreferences, ProposalRepository proposalRepository, LaunchStarter launchStarter, AnalyticsProvider analyticsProvider, ScreenRouter screenRouter, List list) {
        return new StartupViewModel(authInteractor, remoteConfigReader, pinStarter, homeStarter, systemMessageProvider, resourcesProvider, stateListener, screenLoadTracker, launchPreferences, homePreferences, dispatcherProvider, mainScreenPreferences, proposalRepository, launchStarter, analyticsProvider, screenRouter, list);
    }

    /**
     * Arguments are evaluated left to right, starting with authInteractor, so if a provider
     * throws, the providers after it are not read and no view model is made.
     */
    public StartupViewModel build() {
        return provide((AuthInteractor) authInteractorProvider.get(), (RemoteConfigReader) remoteConfigReaderProvider.get(), (PinStarter) pinStarterProvider.get(), (HomeStarter) homeStarterProvider.get(), (SystemMessageProvider) systemMessageSource.get(), (ResourcesProvider) resourcesSource.get(), (StateListener) stateListenerProvider.get(), (ScreenLoadAnalyticsTracker) screenLoadTrackerProvider.get(), (LaunchPreferencesSource) launchPreferencesProvider.get(), (HomePreferencesSource) homePreferencesProvider.get(), (DispatcherProvider) dispatcherSource.get(), (MainScreenPreferences) mainScreenPreferencesProvider.get(), (ProposalRepository) proposalRepositoryProvider.get(), (LaunchStarter) launchStarterProvider.get(), (AnalyticsProvider) analyticsSource.get(), (ScreenRouter) screenRouterProvider.get(), (List) listProvider.get());
    }
}
