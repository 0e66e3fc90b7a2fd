/*
 * Chooses the first screens after a deeplink. Construction immediately starts loadStartRoute,
 * which replaces the router's root chain. The state stays at Loading until a failure sets Failed.
 * The notifications target fetches indexes and opens home on the card tab plus a tests screen
 * whose variant depends on the health index. Any other target opens the main home tab alone.
 * Errors are logged locally and as non-fatal before the state becomes Failed, and retry reruns the
 * same routing.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow

class HomeRouteViewModel(
    private val initParams: HomeRouteInitParams,
    private val homeStarter: HomeStarter,
    private val healthTestsScreenStarter: RequestFactory3,
    private val indexesKmpRepository: SuspendHandler,
    private val nonFatalExceptionsLogger: NonFatalExceptionsLogger,
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<BadErrorHandler>
) : DeeplinkViewModel(
    launchStarter,
    analyticsProvider,
    router,
    exceptionHandlers
) {

    override val state: MutableStateFlow<DeferredDeeplinkState> = StateFactory.createState(DeferredDeeplinkState.Loading)

    /**
     * Routing starts as soon as the view model is built, with no call needed from the screen.
     */
    init {
        loadStartRoute()
    }

    fun handleStartError(it: Throwable) {
        Logger.e(it)
        nonFatalExceptionsLogger.log(NonFatalException(it))
        state.value = DeferredDeeplinkState.Failed
    }

    fun loadStartRoute() {
        launchTask {
            when (initParams.target) {
                DeeplinkTarget.NotificationsTarget -> {
                    val indexes = indexesKmpRepository.getIndexes()
                    // NoData or Loading (no index yet) leads to the tests, forUser; a computed index to forAll.
                    val starts = when (indexes.health) {
                        is IndexValue.NoData,
                        is IndexValue.Loading -> {
                            listOf(
                                homeStarter.getScreen(
                                    HomeParams(HomeTab.MY_CARD)
                                ),
                                healthTestsScreenStarter.forUser()
                            )
                        }
                        else -> {
                            listOf(
                                homeStarter.getScreen(
                                    HomeParams(HomeTab.MY_CARD)
                                ),
                                healthTestsScreenStarter.forAll()
                            )
                        }
                    }
                    // Spreads the list into the vararg call, keeping the home screen before the
                    // tests screen in the new chain.
                    router.newRootChainWith(*starts.toTypedArray())
                }
                else -> {
                    val start = homeStarter.getScreen(HomeParams(HomeTab.MAIN_SCREEN))
                    // Only the main tab is placed in the chain here, with no index fetch, so this
                    // path cannot fail on indexes.
                    router.newRootChainWith(start)
                }
            }
        }.onSafeError(::handleStartError)
            .execute()
    }

    override fun retry() {
        loadStartRoute()
    }

    fun interface Factory2 {
        fun create(initParams: HomeRouteInitParams): HomeRouteViewModel
    }
}
