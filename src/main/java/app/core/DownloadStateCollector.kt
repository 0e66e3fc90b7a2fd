package app.core

import kotlinx.coroutines.flow.FlowCollector

class DownloadStateCollector(
    private val viewModel: DocumentDownloadViewModel,
    private val analyticsProvider: AnalyticsProvider
) : FlowCollector<DownloadedFile> {

    override suspend fun emit(value: DownloadedFile) {
        handleDownloadState(value)
    }

    private fun handleDownloadState(downloadState: DownloadedFile) {
        when (val state = downloadState.state) {
            is DownloadState.Downloading -> {
                viewModel.updateState(
                    loading = true,
                    progress = state.progress
                )
            }
            is DownloadState.Failed -> {
                Logger.e(state.error)
                analyticsProvider.trackEvent(AnalyticsEvent.MedcardDocumentsView("error"))
                viewModel.updateState(
                    loading = false,
                    documentDownloadError = true
                )
            }
            is DownloadState.Success -> {
                // Stored before updateState so the document copy below, and the onShowLoading or
                // onRetry call that follows, see this download.
                viewModel.download = downloadState
                viewModel.updateState(
                    document = viewModel.stateFlow.value.document.copy(file = viewModel.download),
                    loading = false,
                    progress = 100
                )
                analyticsProvider.trackEvent(AnalyticsEvent.MedcardDocumentsView("success"))
                // downloadFile wins over shareFile. When both are set, only the save path runs.
                if (viewModel.initParams.downloadFile) viewModel.onShowLoading()
                else if (viewModel.initParams.shareFile) viewModel.onRetry()
            }
            // Idle leaves the state as it is.
            DownloadState.Idle -> Unit
        }
    }
}
