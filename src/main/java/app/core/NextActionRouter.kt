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
        nextActionType: ButtonModel,
    ) {
        // Only feedback actions build their screen up front, and building it starts the matching
        // feedback flow before any navigation happens.
        val needResult = nextActionType is ButtonModel.FeedbackRouteAction
        if (needResult) pendingScreen = toScreen(nextActionType)

        when (nextActionType) {
            is ButtonModel.CallbackRouteAction -> {
                router.backToRoot()
            }

            is ButtonModel.NavigateRouteAction -> {
                router.navigateTo(
                    nextActionType.item.applyWebViewParams(webViewParams)

                )
            }

            is ButtonModel.WebRouteAction -> {
                router.replaceCurrent(
                    nextActionType.item.applyWebViewParams(webViewParams)
                )

            }

            is ButtonModel.ButtonsGroup -> {
                // Parameters are applied to every item before the whole list goes to the router.
                nextActionType.items.forEach {
                    it.applyWebViewParams(webViewParams)
                }
                router.newRootChainWith(*nextActionType.items.toTypedArray())
            }

            is ButtonModel.FinishRouteAction -> {
                router.newRootWith(nextActionType.item.applyWebViewParams(webViewParams))
            }

            is ButtonModel.ListRouteAction -> {
                nextActionType.items.forEach {
                    it.applyWebViewParams(webViewParams)
                }
                router.navigateToAll(*nextActionType.items.toTypedArray())
            }

            is ButtonModel.UiTextRes -> {
                router.forward(
                    nextActionType.item.applyWebViewParams(webViewParams)
                )
            }
            is ButtonModel.FeedbackRouteAction -> {
                // Safe to unwrap because pendingScreen is assigned earlier in this same call for
                // this type.
                router.replaceCurrent(pendingScreen!!)
            }
        }
    }

    private fun toScreen(data: ButtonModel): ButtonItem {
        return when (data) {
            is ButtonModel.FeedbackRouteAction -> {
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
                // Only reachable if called with a non-feedback type; navigate never does that.
                error("Ошибка при получении FragmentScreen по ключу из NextActionType")
            }
        }
    }

    private var pendingScreen: ButtonItem? = null

    /**
     * Requests a new one-time code on every call and adds it to url under paramName.
     */
    suspend fun fetchOneTimeCodeParams(url: String, paramName: String) = url.setParams(paramName to oneTimeCodeRepository.requestOneTimeCode().code)

    companion object {
        // Hands the web view parameters to screens that can take them.
        private fun  ButtonItem.applyWebViewParams(webViewParams: Map<String, Any?>): ButtonItem {
            (this as? Trackable)?.apply {
                // Items that are not Trackable pass through untouched; the same instance is
                // returned either way.
                submitData(webViewParams)
            }
            return this
        }
    }
}
