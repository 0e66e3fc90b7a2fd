/*
 * Opens the subscription paywall as a web screen whose path is built from the init params and the
 * remote paywall style, and handles the page's request to authenticate. AuthFlow builds the
 * screen, and openTariffs attaches NeedAuthRoute. That route sends the user through an auth gate
 * and then to the return URL. ReturnHomeHandler runs when that page reaches the close path: it
 * marks the client authorized and forwards to the home screen's MORE tab. Both nested classes
 * register themselves on creation so their injected starters get filled in.
 */
package app.core

import android.net.Uri
import javax.inject.Inject

class AuthFlow(
    private val webScreenStarter: WebScreenStarter,
    private val remoteConfig: RemoteConfigReader,
) : PaywallScreenStarter {
    override fun openTariffs(): AppScreen = openSubscription(
        SubscriptionInitParams(
            scenario = TelemedScenario.Tariffs.value,
            routes = listOf(NeedAuthRoute()),
        ),
    )

    override fun openSubscription(initParams: SubscriptionInitParams): AppScreen {
        val style = remoteConfig.paywallStyle
        // Optional parts are appended only when non-empty, and extraQuery is inserted as given
        // after an ampersand. For scenario a, style b and no extras or id, the path is
        // /sales/subscription?platform=android&scenario=a&style=b.
        val url = "/sales/subscription" +
            "?platform=android" +
            "&scenario=${initParams.scenario}" +
            "&style=$style" +
            (if (initParams.extraQuery.isNotEmpty()) "&${initParams.extraQuery}" else "") +
            (if (initParams.subscriptionId.isNotEmpty()) "&subscriptionId=${initParams.subscriptionId}" else "")

        return webScreenStarter.start(
            WebScreenInitParams(
                path = url,
                showToolbar = false,
                routes = initParams.routes,
                closeOnRight = true,
                handleBackPress = true,
                handleRoutes = initParams.action?.let { mapOf(Route3("/webview/close") to it) } ?: mapOf(),
                eventTrackers = mapOf(
                    "subscription/promocodetrialsuccess" to AnalyticsEvent.TrialActivated,
                ),
                deferredRouteNames = listOf(
                    "/webview/payment-result",
                    "/sales/subscription/error",
                    "/sales/subscription/fail",
                    "/sales/subscription/success",
                ),
            ),
        )
    }

    override fun openProfileSubscription(subscriptionId: String): AppScreen {
        return openSubscription(
            SubscriptionInitParams(
                scenario = TelemedScenario.Profile.value,
                action = ButtonModels.CallbackRouteAction("CALLBACK_UPDATE_SUBSCRIPTION"),
                subscriptionId = subscriptionId,
            ),
        )
    }

    class ReturnHomeHandler : ExitCallback {
        @Inject @Transient lateinit var clientGuestInterceptor: ClientGuestInterceptor

        @Inject @Transient lateinit var homeStarter: HomeStarter

        init {
            // Registration happens only when a registry is present, and the lateinit fields must
            // be filled by it before onExit runs.
            RegistryHolder.registry?.register(this)
        }

        override fun onExit(router: ScreenRouter, queryString: String) {
            clientGuestInterceptor.setClientWasAuthorized()
            router.forward(
                fragment = homeStarter.start(
                    HomeParams(
                        homeTab = HomeTab.MORE,
                    ),
                ),
            )
        }
    }

    class NeedAuthRoute : Route {
        override val path: String get() = "/sales/subscription/needauth"

        @Inject @Transient lateinit var homeStarter: HomeStarter

        @Inject @Transient lateinit var webScreenStarter: WebScreenStarter

        @Inject @Transient lateinit var authStarter: AuthStarter

        init {
            RegistryHolder.registry?.register(this)
        }

        // Wraps the auth gate into a chain started by the auth flow
        fun authGateScreen(params: AuthGateInitParams): AppScreen =
            authStarter.start(ButtonModels.ButtonList(listOf(authStarter.startAuthGate(params))))

        override fun open(router: ScreenRouter, url: String): Boolean {
            // A missing return parameter yields an empty URL; for a URL ending in ?return=X, the
            // web screen is opened on X.
            val returnUrl = Uri.parse(url).getQueryParameter("return") ?: ""
            val webScreen = webScreenStarter.start(
                WebScreenInitParams(
                    fullUrl = returnUrl,
                    finishPath = "/webview/close",
                    finishPathNavigator = ReturnHomeHandler(),
                    showToolbar = false,
                    closeOnRight = true,
                    handleBackPress = true,
                ),
            )

            val nextPage = homeStarter.start(
                HomeParams(
                    homeTab = HomeTab.MORE,
                ),
            )

            // The auth gate is shown first, carrying the web screen as its next fragment and the
            // home screen as its finishing action.
            router.navigateToAll(
                authGateScreen(
                    AuthGateInitParams(
                        nextFragment = ButtonModels.UiTextRes(webScreen),
                        nextPageFactory = ButtonModels.FinishRouteAction(nextPage),
                    ),
                ),
            )
            return true
        }
    }
}
