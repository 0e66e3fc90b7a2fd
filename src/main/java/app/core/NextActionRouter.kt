/*
 * Turns button actions into screen-router calls and resolves relative URLs against the host's base
 * URL. For most actions, web view parameters are handed to the target screens before navigating. A
 * feedback action first starts a feedback flow and keeps the returned screen in pendingScreen,
 * which the same navigate call then uses. It can also append a one-time code to a URL as a query
 * parameter.
 */
package app.core

class NextActionRouter(
    private val hostManager: HostManager,
    private val oneTimeCodeRepository: OneTimeCodeInteractor,
    private val feedbackStarter: FeedbackStarter,
) {

    fun resolveUrl(url: String?): String {
        if (url == null) return ""
        return if (url.contains("https://")) {
            url
        } else {
            hostManager.baseUrl() + url
        }
    }

    fun navigate(
        router: ScreenRouter,
        webViewParams: Map<String, Any?>,
        nextActionType: ButtonModels,
    ) {
        val needResult = nextActionType is ButtonModels.FeedbackResultRouteAction
        // pendingScreen must be set before the when below, because the feedback branch reads it
        // with !! and would throw if it were still null.
        if (needResult) pendingScreen = toScreen(nextActionType)

        when (nextActionType) {
            is ButtonModels.CallbackRouteAction -> {
                router.backToRoot()
            }

            is ButtonModels.NavigateRouteAction -> {
                router.navigateTo(
                    nextActionType.route.applyWebViewParams(webViewParams)

                )
            }

            is ButtonModels.ButtonModel -> {
                router.replaceCurrent(
                    nextActionType.route.applyWebViewParams(webViewParams)
                )

            }

            is ButtonModels.ButtonList -> {
                // The results are discarded; this works because applyWebViewParams returns the
                // same screen it was given.
                nextActionType.routes.forEach {
                    it.applyWebViewParams(webViewParams)
                }
                router.newRootChainWith(*nextActionType.routes.toTypedArray())
            }

            is ButtonModels.FinishRouteAction -> {
                router.newRootWith(nextActionType.route.applyWebViewParams(webViewParams))
            }

            is ButtonModels.ListRouteAction -> {
                nextActionType.routes.forEach {
                    it.applyWebViewParams(webViewParams)
                }
                router.navigateToAll(*nextActionType.routes.toTypedArray())
            }

            is ButtonModels.UiTextRes -> {
                router.forward(
                    nextActionType.route.applyWebViewParams(webViewParams)
                )
            }
            is ButtonModels.FeedbackResultRouteAction -> {
                router.replaceCurrent(pendingScreen!!)
            }

            is ButtonModels.OtherButtonModel -> Unit
        }
    }

    /**
     * Starts an NPS or telemedicine feedback flow and returns its screen. Any other action type
     * throws, which is why navigate calls this only for feedback actions.
     */
    private fun toScreen(data: ButtonModels): ButtonItem {
        return when (data) {
            is ButtonModels.FeedbackResultRouteAction -> {
                when (val result = data.result) {
                    is FeedbackResult.NpsFeedbackResult -> {
                        feedbackStarter.startNps(isPositive = result.isPositive)
                    }

                    is FeedbackResult.TelemedFeedbackResult -> {
                        feedbackStarter.start(
                            feedbackResultInitParams = FeedbackResultInitParams(
                                isPositive = result.isPositive,
                                consultationType = result.consultationType
                            ),
                        )
                    }
                }
            }

            else -> {
                error("Ошибка при получении FragmentScreen по ключу из NextActionType")
            }
        }
    }

    /**
     * Set by every feedback navigation and never cleared, so it holds the screen from the latest
     * feedback action.
     */
    private var pendingScreen: ButtonItem? = null

    /**
     * If no code comes back, the parameter is set to an empty string.
     */
    suspend fun fetchOneTimeCodeParams(url: String, paramName: String) = url.setParams(paramName to oneTimeCodeRepository.requestOneTimeCode()?.code.orEmpty())

    companion object {
        // Hands the web view parameters to screens that can take them.
        private fun  Screen.applyWebViewParams(webViewParams: Map<String, Any?>): Screen {
            (this as? Trackable)?.apply {
                // Screens that are not Trackable get no data and come back unchanged.
                submitData(webViewParams)
            }
            return this
        }
    }
}
