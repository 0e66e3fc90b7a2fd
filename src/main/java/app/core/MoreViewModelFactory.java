/*
 * Holds one untyped provider per constructor parameter of MoreTabViewModelImpl and turns them into
 * a view model on demand. The static create method and the constructor take the same twenty
 * providers in the same order. get() asks each provider for a value, casts it to the parameter
 * type and hands the results to newInstance, which calls the view model constructor. Because the
 * providers are raw, a provider yielding the wrong type is caught only when get() runs, as a
 * ClassCastException, not when the factory is built.
 */
package app.core;

import java.util.List;

/**
 * Builds the More tab's view model ({@link MoreTabViewModelImpl}) from providers, one {@code get()} per
 * dependency and view model. The providers are passed in the view model constructor's order.
 */
public final class MoreViewModelFactory {
    /**
     * Supplies the view model's accountKmpRepository, which loads and observes the profile.
     */
    public final Provider accountRepository2Provider;
    public final Provider remoteConfigReaderProvider;
    public final Provider resourcesProviderProvider;
    public final Provider usefulStarterProvider;
    public final Provider medicinesStarterProvider;
    public final Provider legalInfoStarterProvider;
    public final Provider cardScreensStarterProvider;
    public final Provider supportChatStarterProvider;
    public final Provider paywallScreenStarterProvider;
    public final Provider favoriteDoctorsStarterProvider;
    /**
     * Supplies the view model's authStarter, which builds the sign-in and sign-up screens.
     */
    public final Provider requestFactoryProvider;
    public final Provider trialStubStarterProvider;
    public final Provider moreStarterProvider;
    /**
     * Supplies the view model's guaranteeDocumentsStarter, whose get() gives the guarantee
     * documents screen.
     */
    public final Provider provider2Provider;
    public final Provider supportChatUnreadProviderProvider;
    /**
     * Supplies the view model's subscriptionsKmpRepository, whose fetchFirst() gives the
     * subscription list.
     */
    public final Provider suspendingSourceProvider;
    public final Provider analyticsProviderProvider;
    public final Provider screenRouterProvider;
    public final Provider launchStarterProvider;
    /**
     * Supplies the view model's exceptionHandlers list, passed on as a raw List.
     */
    public final Provider listProvider;

    /**
     * Only stores the providers; none is called until get() runs.
     */
    public MoreViewModelFactory(Provider accountRepository2Provider, Provider remoteConfigReaderProvider, Provider resourcesProviderProvider, Provider usefulStarterProvider, Provider medicinesStarterProvider, Provider legalInfoStarterProvider, Provider cardScreensStarterProvider, Provider supportChatStarterProvider, Provider paywallScreenStarterProvider, Provider favoriteDoctorsStarterProvider, Provider requestFactoryProvider, Provider trialStubStarterProvider, Provider moreStarterProvider, Provider provider2Provider, Provider supportChatUnreadProviderProvider, Provider suspendingSourceProvider, Provider analyticsProviderProvider, Provider screenRouterProvider, Provider launchStarterProvider, Provider listProvider) {
        this.accountRepository2Provider = accountRepository2Provider;
        this.remoteConfigReaderProvider = remoteConfigReaderProvider;
        this.resourcesProviderProvider = resourcesProviderProvider;
        this.usefulStarterProvider = usefulStarterProvider;
        this.medicinesStarterProvider = medicinesStarterProvider;
        this.legalInfoStarterProvider = legalInfoStarterProvider;
        this.cardScreensStarterProvider = cardScreensStarterProvider;
        this.supportChatStarterProvider = supportChatStarterProvider;
        this.paywallScreenStarterProvider = paywallScreenStarterProvider;
        this.favoriteDoctorsStarterProvider = favoriteDoctorsStarterProvider;
        this.requestFactoryProvider = requestFactoryProvider;
        this.trialStubStarterProvider = trialStubStarterProvider;
        this.moreStarterProvider = moreStarterProvider;
        this.provider2Provider = provider2Provider;
        this.supportChatUnreadProviderProvider = supportChatUnreadProviderProvider;
        this.suspendingSourceProvider = suspendingSourceProvider;
        this.analyticsProviderProvider = analyticsProviderProvider;
        this.screenRouterProvider = screenRouterProvider;
        this.launchStarterProvider = launchStarterProvider;
        this.listProvider = listProvider;
    }

    /**
     * Same as calling the constructor with the same arguments in the same order.
     */
    public static MoreViewModelFactory create(Provider accountRepository2Provider, Provider remoteConfigReaderProvider, Provider resourcesProviderProvider, Provider usefulStarterProvider, Provider medicinesStarterProvider, Provider legalInfoStarterProvider, Provider cardScreensStarterProvider, Provider supportChatStarterProvider, Provider paywallScreenStarterProvider, Provider favoriteDoctorsStarterProvider, Provider requestFactoryProvider, Provider trialStubStarterProvider, Provider moreStarterProvider, Provider provider2Provider, Provider supportChatUnreadProviderProvider, Provider suspendingSourceProvider, Provider analyticsProviderProvider, Provider screenRouterProvider, Provider launchStarterProvider, Provider listProvider) {
        return new MoreViewModelFactory(accountRepository2Provider, remoteConfigReaderProvider, resourcesProviderProvider, usefulStarterProvider, medicinesStarterProvider, legalInfoStarterProvider, cardScreensStarterProvider, supportChatStarterProvider, paywallScreenStarterProvider, favoriteDoctorsStarterProvider, requestFactoryProvider, trialStubStarterProvider, moreStarterProvider, provider2Provider, supportChatUnreadProviderProvider, suspendingSourceProvider, analyticsProviderProvider, screenRouterProvider, launchStarterProvider, listProvider);
    }

    /**
     * The argument order must match the MoreTabViewModelImpl constructor exactly, since several
     * parameters share neighbouring positions and the view model names them differently, for
     * example provider2 becoming guaranteeDocumentsStarter and requestFactory becoming
     * authStarter.
     */
    public static MoreTabViewModelImpl newInstance(AccountRepository2 accountRepository2, RemoteConfigReader remoteConfigReader, ResourcesProvider resourcesProvider, UsefulStarter usefulStarter, MedicinesStarter medicinesStarter, LegalInfoStarter legalInfoStarter, CardScreensStarter cardScreensStarter, SupportChatStarter supportChatStarter, PaywallScreenStarter paywallScreenStarter, FavoriteDoctorsStarter favoriteDoctorsStarter, RequestFactory requestFactory, TrialStubStarter trialStubStarter, MoreStarter moreStarter, Provider2 provider2, SupportChatUnreadProvider supportChatUnreadProvider, SuspendingSource suspendingSource, AnalyticsProvider analyticsProvider, ScreenRouter screenRouter, LaunchStarter launchStarter, List list) {
        return new MoreTabViewModelImpl(accountRepository2, remoteConfigReader, resourcesProvider, usefulStarter, medicinesStarter, legalInfoStarter, cardScreensStarter, supportChatStarter, paywallScreenStarter, favoriteDoctorsStarter, requestFactory, trialStubStarter, moreStarter, provider2, supportChatUnreadProvider, suspendingSource, analyticsProvider, screenRouter, launchStarter, list);
    }

    /**
     * Each call constructs a new view model, whose init block at once starts observing the profile
     * and unread count and begins a load. Every provider is called again on each get(), so the new
     * view model receives whatever each provider returns on that call.
     */
    public MoreTabViewModelImpl get() {
        // The casts here are the only type checks on the provider values, and their order mirrors
        // both the field order and the newInstance parameters.
        return newInstance((AccountRepository2) accountRepository2Provider.get(), (RemoteConfigReader) remoteConfigReaderProvider.get(), (ResourcesProvider) resourcesProviderProvider.get(), (UsefulStarter) usefulStarterProvider.get(), (MedicinesStarter) medicinesStarterProvider.get(), (LegalInfoStarter) legalInfoStarterProvider.get(), (CardScreensStarter) cardScreensStarterProvider.get(), (SupportChatStarter) supportChatStarterProvider.get(), (PaywallScreenStarter) paywallScreenStarterProvider.get(), (FavoriteDoctorsStarter) favoriteDoctorsStarterProvider.get(), (RequestFactory) requestFactoryProvider.get(), (TrialStubStarter) trialStubStarterProvider.get(), (MoreStarter) moreStarterProvider.get(), (Provider2) provider2Provider.get(), (SupportChatUnreadProvider) supportChatUnreadProviderProvider.get(), (SuspendingSource) suspendingSourceProvider.get(), (AnalyticsProvider) analyticsProviderProvider.get(), (ScreenRouter) screenRouterProvider.get(), (LaunchStarter) launchStarterProvider.get(), (List) listProvider.get());
    }
}
