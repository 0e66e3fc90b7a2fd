/*
 * Fifteen providers are stored by the constructor, or by create. createModel reads every provider
 * on each call, casts the results and passes them, together with the params for that call, to
 * newInstance, which calls the model constructor. The factory keeps no state besides the
 * providers, so each model's dependencies are whatever the providers return at that moment.
 */
package app.core;

import java.util.List;

/**
 * Builds a TelemedSpecialistsModel from injected providers plus the TelemedSpecialistsParams given
 * per call.
 */
public final class TelemedSpecialistsModelFactory {
    public final Provider accountRepositoryProvider;
    public final Provider doctorDetailsMapperProvider;
    public final Provider itemsProvider;
    public final Provider launchStarterProvider;
    public final Provider resourcesProviderProvider;
    public final Provider systemMessageProviderProvider;
    public final Provider screenRouterProvider;
    public final Provider analyticsProviderProvider;
    public final Provider offerScreenStarterProvider;
    public final Provider offerRepositoryProvider;
    public final Provider suspendRepositoryProvider;
    public final Provider supportTaskRepositoryProvider;
    public final Provider remoteConfigReaderProvider;
    public final Provider userScreensStarterProvider;
    public final Provider telemedScreensStarterProvider;

    /**
     * The mapping is positional and differs from field declaration order: the first argument
     * becomes suspendRepositoryProvider, the second doctorDetailsMapperProvider, the ninth
     * telemedScreensStarterProvider and the fifteenth itemsProvider. This order is the same as
     * newInstance's argument order with the params removed.
     */
    public TelemedSpecialistsModelFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, Provider provider9, Provider provider10, Provider provider11, Provider provider12, Provider provider13, Provider provider14, Provider provider15) {
        this.suspendRepositoryProvider = provider;
        this.doctorDetailsMapperProvider = provider2;
        this.offerRepositoryProvider = provider3;
        this.accountRepositoryProvider = provider4;
        this.supportTaskRepositoryProvider = provider5;
        this.remoteConfigReaderProvider = provider6;
        this.systemMessageProviderProvider = provider7;
        this.resourcesProviderProvider = provider8;
        this.telemedScreensStarterProvider = provider9;
        this.userScreensStarterProvider = provider10;
        this.offerScreenStarterProvider = provider11;
        this.analyticsProviderProvider = provider12;
        this.launchStarterProvider = provider13;
        this.screenRouterProvider = provider14;
        this.itemsProvider = provider15;
    }

    /**
     * The params argument is the eleventh, between userScreensStarter and offerScreenStarter. As a
     * result, the provider passed eleventh to the constructor, offerScreenStarterProvider,
     * supplies the twelfth argument here.
     */
    public static TelemedSpecialistsModel newInstance(TelemedKmpRepository suspendRepository, DoctorDetailsMapper doctorDetailsMapper, OfferRepository offerRepository, AccountRepository2 accountRepository2, SupportTaskRepository supportTaskRepository, RemoteConfigReader remoteConfigReader, SystemMessageProvider systemMessageProvider, ResourcesProvider resourcesProvider, TelemedScreensStarter telemedScreensStarter, UserScreensStarter userScreensStarter, TelemedSpecialistsParams telemedSpecialistsRequest, OfferScreenStarter offerScreenStarter, AnalyticsProvider analyticsProvider, LaunchStarter launchStarter, ScreenRouter screenRouter, List list) {
        return new TelemedSpecialistsModel(suspendRepository, doctorDetailsMapper, offerRepository, accountRepository2, supportTaskRepository, remoteConfigReader, systemMessageProvider, resourcesProvider, telemedScreensStarter, userScreensStarter, telemedSpecialistsRequest, offerScreenStarter, analyticsProvider, launchStarter, screenRouter, list);
    }

    /**
     * Equivalent to calling the constructor, with the same positional provider order.
     */
    public static TelemedSpecialistsModelFactory create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, Provider provider9, Provider provider10, Provider provider11, Provider provider12, Provider provider13, Provider provider14, Provider provider15) {
        return new TelemedSpecialistsModelFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14, provider15);
    }

    public TelemedSpecialistsModel createModel(TelemedSpecialistsParams telemedSpecialistsRequest) {
        // Each provider's result is cast to its parameter type, so a wrongly bound provider fails
        // with a ClassCastException only when a model is created. The items provider is cast to a
        // raw List, so its elements are not checked. Passing the same params to two calls still
        // builds two separate models.
        return TelemedSpecialistsModelFactory.newInstance((TelemedKmpRepository)this.suspendRepositoryProvider.get(), (DoctorDetailsMapper)this.doctorDetailsMapperProvider.get(), (OfferRepository)this.offerRepositoryProvider.get(), (AccountRepository2)this.accountRepositoryProvider.get(), (SupportTaskRepository)this.supportTaskRepositoryProvider.get(), (RemoteConfigReader)this.remoteConfigReaderProvider.get(), (SystemMessageProvider)this.systemMessageProviderProvider.get(), (ResourcesProvider)this.resourcesProviderProvider.get(), (TelemedScreensStarter)this.telemedScreensStarterProvider.get(), (UserScreensStarter)this.userScreensStarterProvider.get(), telemedSpecialistsRequest, (OfferScreenStarter)this.offerScreenStarterProvider.get(), (AnalyticsProvider)this.analyticsProviderProvider.get(), (LaunchStarter)this.launchStarterProvider.get(), (ScreenRouter)this.screenRouterProvider.get(), (List)this.itemsProvider.get());
    }
}
