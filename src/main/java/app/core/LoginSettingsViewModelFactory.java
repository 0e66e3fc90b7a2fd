/*
 * Stores twelve providers and turns them into a MoreViewModel: get() reads each provider once,
 * casts its value to the matching parameter type and passes all twelve to newInstance, which calls
 * the constructor. Nothing is cached between calls, so every get() yields a new view model over
 * whatever the providers return then. LoginSettingsViewModelFactoryImpl's create calls get() for
 * each view model it hands out.
 */
package app.core;

import java.util.List;

/**
 * Builds the sign-in settings' view model ({@link MoreViewModel}) from providers, one
 * {@code get()} per dependency and view model, in the view model constructor's order.
 */
public final class LoginSettingsViewModelFactory {
    /**
     * One field per constructor parameter of MoreViewModel, in its order; each is a raw Provider,
     * so its type is checked only by the cast in get().
     */
    public final Provider keyStore2Provider;
    public final Provider chatApi2Provider;
    public final Provider logoutInteractorProvider;
    public final Provider pinStarterProvider;
    public final Provider homeStarterProvider;
    public final Provider moreStarterProvider;
    public final Provider supportChatStarterProvider;
    public final Provider accountRepository2Provider;
    public final Provider analyticsProviderProvider;
    public final Provider screenRouterProvider;
    public final Provider launchStarterProvider;
    /**
     * Cast to a raw List in get(), so the type of its elements is never checked here.
     */
    public final Provider listProvider;

    /**
     * Arguments must arrive in the same order as the fields; all are Providers, so a swapped pair
     * compiles and surfaces, if at all, as a ClassCastException in get().
     */
    public LoginSettingsViewModelFactory(Provider keyStore2Provider, Provider chatApi2Provider, Provider logoutInteractorProvider, Provider pinStarterProvider, Provider homeStarterProvider, Provider moreStarterProvider, Provider supportChatStarterProvider, Provider accountRepository2Provider, Provider analyticsProviderProvider, Provider screenRouterProvider, Provider launchStarterProvider, Provider listProvider) {
        this.keyStore2Provider = keyStore2Provider;
        this.chatApi2Provider = chatApi2Provider;
        this.logoutInteractorProvider = logoutInteractorProvider;
        this.pinStarterProvider = pinStarterProvider;
        this.homeStarterProvider = homeStarterProvider;
        this.moreStarterProvider = moreStarterProvider;
        this.supportChatStarterProvider = supportChatStarterProvider;
        this.accountRepository2Provider = accountRepository2Provider;
        this.analyticsProviderProvider = analyticsProviderProvider;
        this.screenRouterProvider = screenRouterProvider;
        this.launchStarterProvider = launchStarterProvider;
        this.listProvider = listProvider;
    }

    /**
     * Static twin of the constructor, with the same argument order.
     */
    public static LoginSettingsViewModelFactory create(Provider keyStore2Provider, Provider chatApi2Provider, Provider logoutInteractorProvider, Provider pinStarterProvider, Provider homeStarterProvider, Provider moreStarterProvider, Provider supportChatStarterProvider, Provider accountRepository2Provider, Provider analyticsProviderProvider, Provider screenRouterProvider, Provider launchStarterProvider, Provider listProvider) {
        return new LoginSettingsViewModelFactory(keyStore2Provider, chatApi2Provider, logoutInteractorProvider, pinStarterProvider, homeStarterProvider, moreStarterProvider, supportChatStarterProvider, accountRepository2Provider, analyticsProviderProvider, screenRouterProvider, launchStarterProvider, listProvider);
    }

    /**
     * Needs no providers; get() funnels into it after resolving them.
     */
    public static MoreViewModel newInstance(KeyStore2 keyStore2, ChatApi2 chatApi2, LogoutInteractor logoutInteractor, PinStarter pinStarter, HomeStarter homeStarter, MoreStarter moreStarter, SupportChatStarter supportChatStarter, AccountRepository2 accountRepository2, AnalyticsProvider analyticsProvider, ScreenRouter screenRouter, LaunchStarter launchStarter, List list) {
        return new MoreViewModel(keyStore2, chatApi2, logoutInteractor, pinStarter, homeStarter, moreStarter, supportChatStarter, accountRepository2, analyticsProvider, screenRouter, launchStarter, list);
    }

    public MoreViewModel get() {
        // Provider order here matches newInstance's parameters one to one; a provider that throws
        // aborts the build before the constructor runs.
        return newInstance((KeyStore2) keyStore2Provider.get(), (ChatApi2) chatApi2Provider.get(), (LogoutInteractor) logoutInteractorProvider.get(), (PinStarter) pinStarterProvider.get(), (HomeStarter) homeStarterProvider.get(), (MoreStarter) moreStarterProvider.get(), (SupportChatStarter) supportChatStarterProvider.get(), (AccountRepository2) accountRepository2Provider.get(), (AnalyticsProvider) analyticsProviderProvider.get(), (ScreenRouter) screenRouterProvider.get(), (LaunchStarter) launchStarterProvider.get(), (List) listProvider.get());
    }
}
