/*
 * A DoctorCallViewModel is built in two stages here: the static create stores twelve providers
 * once, and each get pairs them with the init params of one screen. Nothing is cached between
 * calls, so every get returns a separate view model, and the creator keeps no reference to the
 * ones it made.
 */
package app.core;

import java.util.List;

/**
 * Builds a DoctorCallViewModel from injected providers plus the init params given per call; every
 * provider's get() is called anew for each view model.
 */
public final class DoctorCallViewModelCreator {
    /**
     * All twelve provider fields are final and set only in the constructor, so one creator uses
     * the same providers for its whole life.
     */
    private final Provider<DoctorCallRepository> doctorCallRepositoryProvider;
    private final Provider<DoctorCallStarter> doctorCallStarterProvider;
    private final Provider<ThankYouPageStarter> thankYouPageStarterProvider;
    private final Provider<SystemMessageNotifier> systemMessageNotifierProvider;
    private final Provider<ResourcesProvider> resourcesProviderProvider;
    private final Provider<HomeStarter> homeStarterProvider;
    private final Provider<SubscriptionSource> subscriptionInteractorProvider;
    private final Provider<SupportChatStarter> supportChatStarterProvider;
    private final Provider<AnalyticsProvider> analyticsProviderProvider;
    private final Provider<LaunchStarter> launchStarterProvider;
    private final Provider<ScreenRouter> screenRouterProvider;
    /**
     * A raw List: whatever its provider yields goes to the view model unchanged, and no element
     * type is checked here.
     */
    private final Provider<List> listProvider;

    /**
     * Private, so create is the only way in; it copies each argument to the field of the same
     * name.
     */
    private DoctorCallViewModelCreator(Provider<DoctorCallRepository> doctorCallRepositoryProvider, Provider<DoctorCallStarter> doctorCallStarterProvider, Provider<ThankYouPageStarter> thankYouPageStarterProvider, Provider<SystemMessageNotifier> systemMessageNotifierProvider, Provider<ResourcesProvider> resourcesProviderProvider, Provider<HomeStarter> homeStarterProvider, Provider<SubscriptionSource> subscriptionInteractorProvider, Provider<SupportChatStarter> supportChatStarterProvider, Provider<AnalyticsProvider> analyticsProviderProvider, Provider<LaunchStarter> launchStarterProvider, Provider<ScreenRouter> screenRouterProvider, Provider<List> listProvider) {
        this.doctorCallRepositoryProvider = doctorCallRepositoryProvider;
        this.doctorCallStarterProvider = doctorCallStarterProvider;
        this.thankYouPageStarterProvider = thankYouPageStarterProvider;
        this.systemMessageNotifierProvider = systemMessageNotifierProvider;
        this.resourcesProviderProvider = resourcesProviderProvider;
        this.homeStarterProvider = homeStarterProvider;
        this.subscriptionInteractorProvider = subscriptionInteractorProvider;
        this.supportChatStarterProvider = supportChatStarterProvider;
        this.analyticsProviderProvider = analyticsProviderProvider;
        this.launchStarterProvider = launchStarterProvider;
        this.screenRouterProvider = screenRouterProvider;
        this.listProvider = listProvider;
    }

    /**
     * Each argument must supply the type of the field it fills, in the order given; raw Providers
     * are not checked here, so a mismatch shows only when get runs, as a ClassCastException.
     */
    public static DoctorCallViewModelCreator create(Provider doctorCallRepositoryProvider, Provider doctorCallStarterProvider, Provider thankYouPageStarterProvider, Provider systemMessageNotifierProvider, Provider resourcesProviderProvider, Provider homeStarterProvider, Provider subscriptionInteractorProvider, Provider supportChatStarterProvider, Provider analyticsProviderProvider, Provider launchStarterProvider, Provider screenRouterProvider, Provider listProvider) {
        return new DoctorCallViewModelCreator(doctorCallRepositoryProvider, doctorCallStarterProvider, thankYouPageStarterProvider, systemMessageNotifierProvider, resourcesProviderProvider, homeStarterProvider, subscriptionInteractorProvider, supportChatStarterProvider, analyticsProviderProvider, launchStarterProvider, screenRouterProvider, listProvider);
    }

    /**
     * DoctorCallProviderFactory.create forwards here, passing its init params unchanged.
     */
    public DoctorCallViewModel get(DoctorCallInfoInitParams initParams) {
        // Arguments are positional: initParams first, then one value from each provider in field
        // order, which must match DoctorCallViewModel's constructor parameters.
        return new DoctorCallViewModel(initParams, doctorCallRepositoryProvider.get(), doctorCallStarterProvider.get(), thankYouPageStarterProvider.get(), systemMessageNotifierProvider.get(), resourcesProviderProvider.get(), homeStarterProvider.get(), subscriptionInteractorProvider.get(), supportChatStarterProvider.get(), analyticsProviderProvider.get(), launchStarterProvider.get(), screenRouterProvider.get(), listProvider.get());
    }
}
