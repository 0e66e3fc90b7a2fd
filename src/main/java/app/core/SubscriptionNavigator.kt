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
        val style = remoteConfig.getPaywallStyle()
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
                routeActions = initParams.action?.let { mapOf(Route("/webview/close") to it) } ?: mapOf(),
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
                action = RouteAction.Callback("CALLBACK_UPDATE_SUBSCRIPTION"),
                subscriptionId = subscriptionId,
            ),
        )
    }

    class ReturnHomeHandler : ExitCallback {
        @Inject @Transient lateinit var clientGuestInterceptor: ClientGuestInterceptor

        @Inject @Transient lateinit var homeStarter: HomeStarter

        init {
            RegistryHolder.registry?.register(this)
        }

        override fun onExit(router: ScreenRouter, queryString: String) {
            clientGuestInterceptor.setClientWasAuthorized()
            router.forward(
                fragment = homeStarter.start(
                    HomeParams(
                        tab = BottomNavigationTab.MORE,
                    ),
                ),
            )
        }
    }

    class NeedAuthRoute : RouteHandler {
        override fun getPath(): String = "/sales/subscription/needauth"

        @Inject @Transient lateinit var homeStarter: HomeStarter

        @Inject @Transient lateinit var webScreenStarter: WebScreenStarter

        @Inject @Transient lateinit var authStarter: AuthStarter

        init {
            RegistryHolder.registry?.register(this)
        }

        // Wraps the auth gate into a chain started by the auth flow
        fun authGateScreen(params: AuthGateInitParams): AppScreen =
            authStarter.start(RouteAction.Chain(listOf(authStarter.startAuthGate(params))))

        override fun handle(router: ScreenRouter, url: String): Boolean {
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
                    tab = BottomNavigationTab.MORE,
                ),
            )

            router.navigateToAll(
                authGateScreen(
                    AuthGateInitParams(
                        nextFragment = RouteAction.Forward(webScreen),
                        nextPageFactory = RouteAction.NewRoot(nextPage),
                    ),
                ),
            )
            return true
        }
    }
}
