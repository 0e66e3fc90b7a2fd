package app.core

import android.net.Uri

/**
 * The telemedicine consultation's details screen: the consultation once loaded, its status, its
 * conclusion and health card, the cancel dialog and the file to open.
 */
data class TelemedDetailsUiState(
    val isLoading: Boolean = true,
    /** A cancel or a download is under way. */
    val isLoaderVisible: Boolean = false,
    val loadError: String = "",
    val event: FeedEntryTelemedKmpModel? = null,
    val status: String = "",
    val conclusion: FeedDocumentKmpModel? = null,
    val healthCard: FeedDocumentKmpModel? = null,
    val showCancelDialog: Boolean = false,
    val documentError: String = "",
    /** A downloaded file to open; [Uri.EMPTY] for none. */
    val fileUri: Uri = Uri.EMPTY,
) {
    /** A finished consultation's chat is its history. */
    val isHistory: Boolean get() = event?.isFinished() == true

    val isCanceled: Boolean
        get() = status == ConsultationStatus.CanceledByClient.value || status == ConsultationStatus.CanceledByOperator.value

    /** A booked consultation that hasn't started can move to another time; an urgent one can't. */
    val canReschedule: Boolean
        get() = event?.isUrgent != true && status in listOf(
            ConsultationStatus.New.value, ConsultationStatus.Registered.value, ConsultationStatus.Confirmed.value,
        ) && event?.isExpired() == false
}
