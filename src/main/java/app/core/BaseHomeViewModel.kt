package app.core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Base of the home screen's view model: which bottom tab is shown, which one was asked for, and
 * whether the bottom bar is visible. HomeFragment observes it through the fragment's lifecycle.
 */
abstract class BaseHomeViewModel(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers), DefaultLifecycleObserver {

    /**
     * [first] is the tab shown now, [second] the tab asked for and not shown yet (null once shown).
     */
    data class NavState(
        val first: HomeNavItemData?,
        val second: HomeNavItemData?,
    ) {
        /** The tab to show, if one was asked for. */
        val navItem: HomeNavItemData? get() = second

        /** The tab shown now. */
        val currentItem: HomeNavItemData? get() = first
    }

    /** The tab the bottom bar highlights. */
    data class Selection(val item: HomeNavItemData)

    abstract val navState: StateFlow<NavState?>

    abstract val bottomNavVisible: StateFlow<Boolean>

    /** The navigation state as HomeFragment reads it; null until the first tab is set. */
    val screenState: StateFlow<NavState?> get() = navState

    private val selection: StateFlow<Selection?> by lazy {
        navState.map { state -> state?.currentItem?.let(::Selection) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)
    }


    abstract fun selectNavItem(navItem: HomeNavItemData)

    abstract fun showNavItem(navItem: HomeNavItemData)

    abstract fun setAnalyticsEnabled(activate: Boolean)

    fun selectionFlow(): StateFlow<Selection?> = selection

    /** The market tab's badge; nothing in the app raises it yet, so it keeps the bar's default (off). */
    fun marketPlaceBadgeFlow(): StateFlow<Boolean> = marketPlaceBadge

    private val marketPlaceBadge = MutableStateFlow(false)

    fun onTabSelected(navItem: HomeNavItemData) = selectNavItem(navItem)

    /** HomeFragment passes the system notification setting here each time its view is created. */
    fun setNotificationsEnabled(isEnabled: Boolean) {
        setAnalyticsEnabled(isEnabled)
    }

    fun background(block: suspend CoroutineScope.() -> Unit): LaunchRequest = launchSafely(block = block)

    fun LaunchRequest.launchIn(): Job = execute()
}
