/*
 * Holds the settings for starting a web screen: the page to load, authentication, toolbar, system
 * bars, back behaviour, route handling and analytics. Each field has a default, so callers set
 * only what differs.
 */
package app.core

/**
 * By default the screen loads an empty path with swipe refresh on, no authentication, links opened
 * inside and no toolbar.
 */
data class WebScreenInitParams(
    val path: String = "",
    val fullUrl: String? = null,
    val finishPath: String? = null,
    val finishPathNavigator: ExitCallback? = null,
    val enableSwipeRefresh: Boolean = true,
    val routes: List<Route> = emptyList(),
    val authByOneTimeCode: Boolean = false,
    val authParameterName: String = "code",
    val openUrlStrategy: OpenMode = OpenMode.OPEN_INSIDE,
    val authByHeaders: Boolean = false,
    val exitOnBack: Boolean = false,
    val showToolbar: Boolean = false,
    val titleInToolbar: String = "",
    val closeOnBackPaths: List<String> = emptyList(),
    val closeOnRight: Boolean = false,
    val nextFragmentScreenAfterClose: Screen? = null,
    val handleRoutes: Map<Route3, ButtonModels> = emptyMap(),
    val eventTrackers: Map<String, AnalyticsEvent> = emptyMap(),
    val clearCache: Boolean = false,
    val oneTimeCode: String? = null,
    val handleBackPress: Boolean = false,
    val deferredRouteNames: List<String> = emptyList(),
    /** Without it the page reaches under the status bar. */
    val showStatusBar: Boolean = true,
    /** Without it the page reaches under the navigation bar. */
    val showNavBar: Boolean = true,
): InitParams
