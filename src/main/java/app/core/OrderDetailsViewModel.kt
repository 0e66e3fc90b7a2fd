package app.core

import android.net.Uri
import kotlinx.coroutines.flow.StateFlow

/** An order's page: the order and its latest payment, and the receipt's download. */
abstract class OrderDetailsViewModel(
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ErrorHandler>,
    router: ScreenRouter,
    analyticsProvider: AnalyticsProvider,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {
    abstract fun loadingState(): StateFlow<OrderDetailsUiState>

    /** Whether the receipt can be downloaded. */
    abstract val downloadEnabled: StateFlow<Boolean>

    /** The downloaded receipt to open; [Uri.EMPTY] when there is none. */
    abstract fun fileUri(): StateFlow<Uri>

    abstract fun clearFileUri()

    abstract fun downloadFile()

    abstract fun loadData()
}

sealed class OrderDetailsUiState {
    data object Loading : OrderDetailsUiState()

    /** The order, if the service sent it, and its latest payment, if any. */
    data class Content(val data: Pair<OrderUIModel?, PaymentUiModel?>) : OrderDetailsUiState()

    data class Error(val message: String) : OrderDetailsUiState()
}
