/*
 * Holds the home screen's navigation state and reacts to lifecycle and user choices. A NavState
 * pairs a shown item (first) with a selected tab (second). selectNavItem and showNavItem each
 * write one of these through navState, while onResume recomputes bottomNavVisible and triggers a
 * pill sync. Construction runs in a set order: the interactor is initialized, the starting tab is
 * chosen, then the one-time emergency intro check is launched.
 */
package app.core

import androidx.lifecycle.LifecycleOwner
import com.core.team.renins.domain.core.ApiException
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class HomeViewModel @AssistedInject constructor(
    @Assisted private val initParams: HomeParams,
    private val accountKmpRepository: AccountRepository2,
    private val homeRepository: HomeRepository,
    private val webScreenStarter: WebScreenStarter,
    private val pillSyncer: PillSyncer,
    private val homePreferencesSource: HomePreferencesSource,
    homeInteractor: HomeInteractor,
    bottomNavItems: List<HomeNavItemData>,
    analyticsProvider: AnalyticsProvider,
    private val authInteractor: AuthInteractor,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<@JvmSuppressWildcards ExceptionHandler>
) : BaseHomeViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    /**
     * Starts null and gets its first value in init, though the update lambdas below still handle
     * null.
     */
    private val selectedNavItemState: MutableStateFlow<BaseHomeViewModel.NavState?> = StateFactory.createState(null)
    override val navState: MutableStateFlow<BaseHomeViewModel.NavState?> get() = selectedNavItemState
    private val bottomNavVisibleState: MutableStateFlow<Boolean> = StateFactory.createState(false)
    override val bottomNavVisible: MutableStateFlow<Boolean> get() = bottomNavVisibleState

    init {
        homeInteractor.initialize()

        // Picks the item whose homeTab matches the params, or else the first entry. For example,
        // if no item has the requested tab, the first list entry is selected. The list must not be
        // empty, or first() throws.
        val initNavItem = bottomNavItems.find { it.homeTab == initParams.homeTab } ?: bottomNavItems.first()
        selectedNavItemState.value = BaseHomeViewModel.NavState(first = null, second = initNavItem)

        showEmergencyIntro()
    }

    override fun onResume(owner: LifecycleOwner) {
        // The bar is shown only to an unauthorized user whose preference is enabled, so an
        // authorized user always gets false.
        bottomNavVisibleState.value = !authInteractor.isAuthorized() && homePreferencesSource.isEnabled()
        pillSyncer.sync()
    }

    override fun selectNavItem(navItem: HomeNavItemData) {
        // This when is an expression with no else, so it must cover every HomeTab, and a new tab
        // needs a branch here.
        val eventType = when (navItem.homeTab) {
            HomeTab.MAIN_SCREEN -> AnalyticsEvent.MainStart
            HomeTab.MARKET_PLACE -> AnalyticsEvent.MarketPlace
            HomeTab.MY_CARD -> AnalyticsEvent.MedcardStart("menu")
            HomeTab.MORE -> AnalyticsEvent.ProfileStart
        }
        analyticsProvider.logEvent(eventType)

        // Keeps any shown item in first and replaces only the selected tab.
        selectedNavItemState.update {
            it?.copy(second = navItem) ?: BaseHomeViewModel.NavState(first = null, second = navItem)
        }
    }

    override fun showNavItem(navItem: HomeNavItemData) {
        // Sets the shown item and clears the selected tab, so right after this call second is
        // null.
        selectedNavItemState.update {
            it?.copy(first = navItem, second = null) ?: BaseHomeViewModel.NavState(first = navItem, second = null)
        }
    }

    override fun setAnalyticsEnabled(activate: Boolean) {
        // If setEnabled throws, the analytics property is not set and the error goes to logError.
        background {
            accountKmpRepository.setEnabled(activate)
            analyticsProvider.setProperty(AnalyticsEvent2.Toggle(activate))
        }.onError {
            logError(it)
        }.launchIn()
    }

    fun showEmergencyIntro() {
        background {
            // The intro is skipped if either the cached flag or the loaded flag is true. The flag
            // is stored before navigating, so the intro is not offered again even if navigation
            // then fails.
            if (homeRepository.isEmergencyIntroShown()) return@background
            if (homeRepository.loadEmergencyIntroShown()) return@background
            homeRepository.setEmergencyIntroShown(true)
            router.navigateTo(
                webScreenStarter.create(
                    WebScreenInitParams(
                        path = "/webview/emergency-intro",
                        finishPath = "/webview/close",
                        showStatusBar = false,
                        showNavBar = true
                    )
                )
            )
        }.onError { Logger.error(it) }.launchIn()
    }

    // An unauthorized response is logged at a lower level than other failures
    private fun logError(error: Throwable) {
        // A 401 needs a non-null response, so an ApiException without one falls through to the
        // error branch.
        if (error is ApiException && error.response?.code() == 401) {
            Logger.warning(error)
        } else {
            Logger.error(error)
        }
    }

    /**
     * Takes HomeParams at creation time, while every other constructor argument comes from
     * injection.
     */
    @AssistedFactory
    interface Factory {
        fun create(params: HomeParams): HomeViewModel
    }
}
