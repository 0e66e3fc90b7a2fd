package app.core

/** What [ToolbarLayout] reads of its screen's state: a pending scroll to the top, and a running refresh. */
interface ToolbarUiState {
    val isNeedToScrollUp: Boolean
    val isRefreshing: Boolean
}
