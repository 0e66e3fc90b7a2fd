package app.core

import kotlinx.coroutines.flow.StateFlow

/** What the telemedicine consultation's details screen shows and does. */
interface TelemedDetailsViewModel {
    val state: StateFlow<TelemedDetailsUiState>

    fun loadModel()

    fun navigateToDoctor(model: FeedEntryTelemedKmpModel)

    /** The prescribed analyses are in the medical card. */
    fun openHealthCard()

    fun showDocument(model: FeedDocumentKmpModel)

    fun openConclusion(conclusion: FeedDocumentKmpModel?)

    fun onDocumentErrorDialogShowed()

    /** The downloaded file was handed to a viewer. */
    fun onFileUri()

    /** Asks whether to cancel. */
    fun onShowAlertDialog()

    fun onCancelEventClicked()

    fun onDismissAlertDialog()

    fun cancelEvent(model: FeedEntryTelemedKmpModel?)

    fun openChat(event: FeedEntryTelemedKmpModel?, isFinished: Boolean, source: String)

    fun onReschedule(event: FeedEntryTelemedKmpModel?)

    fun onFeedbackWebviewClicked()
}
