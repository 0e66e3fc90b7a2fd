/*
 * Builds DoctorDateTimeViewModel instances by combining thirteen injected providers with an
 * AppointmentRequest given on each call. The constructor, or create, stores the providers.
 * createViewModel then calls get on each provider and passes the results, together with the
 * request, to newInstance, which calls the view model constructor. Providers are read again on
 * every createViewModel call, so whether two view models share a dependency depends on each
 * provider and not on this class.
 */
package app.core;

import java.util.List;

public final class DoctorDateTimeViewModelFactory {
    public final Provider accountRepositoryProvider;
    public final Provider systemMessageNotifierProvider;
    public final Provider resourcesProviderProvider;
    public final Provider dateChipsFactoryProvider;
    public final Provider analyticsProviderProvider;
    public final Provider launchStarterProvider;
    public final Provider screenRouterProvider;
    public final Provider itemsProvider;
    public final Provider tokenSourceProvider;
    public final Provider suspendRepositoryProvider;
    public final Provider userScreensStarterProvider;
    public final Provider telemedScreensStarterProvider;
    public final Provider localeProviderProvider;

    /**
     * Parameter positions do not follow field declaration order: the first argument becomes
     * tokenSourceProvider, the fourth becomes dateChipsFactoryProvider and the thirteenth becomes
     * itemsProvider. This order is the same as newInstance's argument order with the request
     * removed, so callers must pass providers in exactly this order.
     */
    public DoctorDateTimeViewModelFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, Provider provider9, Provider provider10, Provider provider11, Provider provider12, Provider provider13) {
        this.tokenSourceProvider = provider;
        this.suspendRepositoryProvider = provider2;
        this.accountRepositoryProvider = provider3;
        this.dateChipsFactoryProvider = provider4;
        this.userScreensStarterProvider = provider5;
        this.telemedScreensStarterProvider = provider6;
        this.systemMessageNotifierProvider = provider7;
        this.resourcesProviderProvider = provider8;
        this.localeProviderProvider = provider9;
        this.analyticsProviderProvider = provider10;
        this.launchStarterProvider = provider11;
        this.screenRouterProvider = provider12;
        this.itemsProvider = provider13;
    }

    /**
     * The AppointmentRequest is the seventh argument, between telemedScreensStarter and
     * systemMessageNotifier; every other argument keeps the constructor's provider order.
     */
    public static DoctorDateTimeViewModel newInstance(TimetableRepository tokenSource, TelemedKmpRepository suspendRepository, AccountRepository2 accountRepository2, DateChipsFactory dateChipsFactory, UserScreensStarter userScreensStarter, TelemedScreensStarter telemedScreensStarter, AppointmentRequest appointmentRequest, SystemMessageNotifier systemMessageNotifier, ResourcesProvider resourcesProvider, LocaleProvider localeProvider, AnalyticsProvider analyticsProvider, LaunchStarter launchStarter, ScreenRouter screenRouter, List list) {
        return new DoctorDateTimeViewModel(tokenSource, suspendRepository, accountRepository2, dateChipsFactory, userScreensStarter, telemedScreensStarter, appointmentRequest, systemMessageNotifier, resourcesProvider, localeProvider, analyticsProvider, launchStarter, screenRouter, list);
    }

    /**
     * Equivalent to calling the constructor, with the same positional provider order.
     */
    public static DoctorDateTimeViewModelFactory create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, Provider provider9, Provider provider10, Provider provider11, Provider provider12, Provider provider13) {
        return new DoctorDateTimeViewModelFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13);
    }

    public DoctorDateTimeViewModel createViewModel(AppointmentRequest appointmentRequest) {
        // Each provider's value is cast to the type newInstance expects, so a provider bound to
        // the wrong type fails here with a ClassCastException when the view model is created, not
        // when the providers are wired. The items provider is cast to a raw List, so the type of
        // its elements is not checked. Every call builds a separate view model, even for the same
        // request.
        return DoctorDateTimeViewModelFactory.newInstance((TimetableRepository)this.tokenSourceProvider.get(), (TelemedKmpRepository)this.suspendRepositoryProvider.get(), (AccountRepository2)this.accountRepositoryProvider.get(), (DateChipsFactory)this.dateChipsFactoryProvider.get(), (UserScreensStarter)this.userScreensStarterProvider.get(), (TelemedScreensStarter)this.telemedScreensStarterProvider.get(), appointmentRequest, (SystemMessageNotifier)this.systemMessageNotifierProvider.get(), (ResourcesProvider)this.resourcesProviderProvider.get(), (LocaleProvider)this.localeProviderProvider.get(), (AnalyticsProvider)this.analyticsProviderProvider.get(), (LaunchStarter)this.launchStarterProvider.get(), (ScreenRouter)this.screenRouterProvider.get(), (List)this.itemsProvider.get());
    }
}
