/*
 * Receives each DownloadedFile from the download flow and turns its state into view-model updates.
 * Progress updates the percentage. Error logs the error, tracks an analytics event and flags the
 * failure. Completed stores the file, attaches it to the document, sets progress to 100, then may
 * trigger a follow-up action chosen by the init params.
 */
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
            is DownloadProgress.Progress -> {
                viewModel.updateState(
                    loading = true,
                    progress = state.percent
                )
            }
            is DownloadProgress.Error -> {
                Logger.e(state.error)
                analyticsProvider.trackEvent(AnalyticsEvent.MedcardDocumentsView("error"))
                viewModel.updateState(
                    loading = false,
                    documentDownloadError = true
                )
            }
            DownloadProgress.Completed -> {
                // Must be assigned before onShowLoading or onRetry run below, because both check
                // download for null.
                viewModel.download = downloadState
                viewModel.updateState(
                    document = viewModel.stateFlow.value.document.copy(file = viewModel.download),
                    loading = false,
                    progress = 100
                )
                analyticsProvider.trackEvent(AnalyticsEvent.MedcardDocumentsView("success"))
                // downloadFile is checked first, so when both flags are true only onShowLoading
                // runs.
                if (viewModel.initParams.downloadFile) viewModel.onShowLoading()
                else if (viewModel.initParams.shareFile) viewModel.onRetry()
            }
        }
    }
}
