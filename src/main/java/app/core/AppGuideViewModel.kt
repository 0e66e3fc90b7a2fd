package app.core

import kotlinx.coroutines.flow.MutableStateFlow

/** The app guide's problem categories: the screen lists [categories] and hands the tapped one back. */
abstract class AppGuideViewModel(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: Router,
    exceptionHandlers: List<@JvmSuppressWildcards ExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    abstract val categories: MutableStateFlow<List<AppGuideItem>>

    abstract fun onCardCategorySelected(cardCategory: AppGuideItem)
}
