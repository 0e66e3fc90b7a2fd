/*
 * Declares what a view model for the cards and orders screen must provide: user actions, display
 * commands and two state flows that the screen observes.
 */
package app.core

import androidx.paging.PagingData
import kotlinx.coroutines.flow.StateFlow

/**
 * Actions and state for the cards and orders screen; dependencies are passed straight to
 * BaseViewModel.
 */
abstract class CardsAndOrdersViewModelContract(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ErrorInterceptor<*>>
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    abstract fun refresh()

    abstract fun onAgree()

    abstract fun onBack()

    abstract fun onRetry()

    abstract fun showLoading()

    abstract fun showItems(items: OrderUIModel)

    abstract fun showMessage(message: String)

    abstract fun openLink(url: String)

    /**
     * Paged list content. As a StateFlow, it always holds a current value for new collectors.
     */
    abstract val contentFlow: StateFlow<PagingData<CardOrdersItem>>

    /**
     * Footer state, kept in its own flow apart from the paged list.
     */
    abstract val footerFlow: StateFlow<CardsUiState>
}
