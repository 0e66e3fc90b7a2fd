/*
 * Backs the consultation details screen with one state flow that every action changes through
 * copy. Loading, showing a document and cancelling each raise a flag, run their work in
 * launchSafely and lower the flag in onComplete, whether the work succeeded or failed. Errors
 * become text through errorText, or a system message when cancelling fails. The screen reports
 * that it has used the one-shot values documentError and fileUri by calling the matching reset
 * method.
 */
package app.core

import android.net.Uri
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Loads the consultation [chatParams] names from the feed service. Cancelling asks first, then sets
 * the consultation's status and goes back to the start with a message, as the doctor call's
 * details do. Documents are downloaded into the cache and handed to a viewer.
 */
class TelemedDetailsViewModelImpl(
    private val chatParams: ChatParams,
    private val feedKmpRepository: FeedRepository,
    private val consultationService: CartService,
    private val fileStorage: FileStorage,
    private val therapyInteractor: TherapyInteractor,
    private val doctorChatStarter: DoctorChatStarter,
    private val feedbackStarter: FeedbackStarter,
    private val telemedScreensStarter: TelemedScreensStarter,
    private val emcStarter: EmcStarter,
    private val systemMessageNotifier: SystemMessageNotifier,
    private val resourcesProvider: ResourcesProvider,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ErrorHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers), TelemedDetailsViewModel {

    /**
     * Declared mutable here but exposed as a plain StateFlow through the interface.
     */
    override val state = MutableStateFlow(TelemedDetailsUiState())

    override fun loadModel() {
        // Clears the previous error so that a retry starts clean. On a failed reload the old event
        // stays in state.
        state.update { it.copy(isLoading = true, loadError = "") }
        launchSafely {
            // The thread id of chatParams is used as the feed entry's id.
            val event = feedKmpRepository.getFeedEntry(chatParams.threadId)
            state.update {
                it.copy(
                    event = event,
                    status = event.status.value,
                    conclusion = event.matchedDocument,
                    healthCard = event.buildDocument(resourcesProvider.getString(StringIds.health_card)),
                )
            }
        }.onError { error -> state.update { it.copy(loadError = errorText(error)) } }
            .onComplete { state.update { it.copy(isLoading = false) } }
    }

    /**
     * Builds a speciality from the model's own speciality id and name for the doctor page's
     * AppointmentRequest, together with model.doctorId.
     */
    override fun navigateToDoctor(model: FeedEntryTelemedKmpModel) {
        val speciality = DoctorSpeciality(model.doctorSpeciality.specialityId, model.doctorSpeciality.specialityName, false)
        router.navigateTo(telemedScreensStarter.doctorScreen(TelemedDoctorInitParams(AppointmentRequest(speciality = speciality), null, model.doctorId)))
    }

    override fun openHealthCard() {
        router.navigateTo(emcStarter.createScreen())
    }

    override fun showDocument(model: FeedDocumentKmpModel) {
        // The loader stays visible until onComplete, after either success or error.
        state.update { it.copy(isLoaderVisible = true) }
        launchSafely {
            // Copies the file found under model.fileId. If the copy has no uri, state gets
            // Uri.EMPTY, which means nothing to open.
            val file = fileStorage.copyFile(fileStorage.getFileUri(model.fileId), model.fileId)
            state.update { it.copy(fileUri = file.fileUri ?: Uri.EMPTY) }
        }.onError { error -> state.update { it.copy(documentError = errorText(error)) } }
            .onComplete { state.update { it.copy(isLoaderVisible = false) } }
    }

    override fun openConclusion(conclusion: FeedDocumentKmpModel?) {
        // A null conclusion does nothing.
        conclusion?.let(::showDocument)
    }

    override fun onDocumentErrorDialogShowed() = state.update { it.copy(documentError = "") }

    /**
     * Resets fileUri to Uri.EMPTY, so the state no longer asks for the file to be opened.
     */
    override fun onFileUri() = state.update { it.copy(fileUri = Uri.EMPTY) }

    override fun onShowAlertDialog() = state.update { it.copy(showCancelDialog = true) }

    /**
     * Only records analytics. The dialog itself is shown by onShowAlertDialog.
     */
    override fun onCancelEventClicked() {
        analyticsProvider.track(AnalyticsEvent.ScheduleCancelStart("telemed"))
    }

    override fun onDismissAlertDialog() = state.update { it.copy(showCancelDialog = false) }

    override fun cancelEvent(model: FeedEntryTelemedKmpModel?) {
        // Without a consultation id the method returns before any state changes, so the dialog
        // stays as it was.
        val consultationId = model?.consultationId ?: return
        state.update { it.copy(showCancelDialog = false, isLoaderVisible = true) }
        launchSafely {
            // If the status update throws, none of the later steps run: the feed flags, analytics,
            // message and navigation are skipped, and onError shows the mapped message instead.
            consultationService.updateStatus(
                consultationId, ConsultationStateRequest(ConsultationStatus.CanceledByClient.value)
            )
            // The feed and therapy are switched to their planned view before the app returns to
            // the root.
            feedKmpRepository.updatePlanned(isPlanned = true)
            therapyInteractor.setPlannedSelected(isPlannedSelected = true)
            analyticsProvider.track(AnalyticsEvent.ScheduleCancelDone("telemed"))
            systemMessageNotifier.showMessage(
                message = resourcesProvider.getString(FeedbackStrings.telemed_consultation_cancelled),
                color = DesignColors.support_303
            )
            // Navigation is the last step, after the success message is queued.
            router.backToRoot()
        }.onError { error -> systemMessageNotifier.showError(mapError(error).message) }
            .onComplete { state.update { it.copy(isLoaderVisible = false) } }
    }

    override fun openChat(event: FeedEntryTelemedKmpModel?, isFinished: Boolean, source: String) {
        // A null event means no navigation.
        event ?: return
        router.navigateTo(
            doctorChatStarter.start(ChatInitParams(chatType = ChatType.TELEMED, consultationId = event.consultationId, entryPoint = source))
        )
    }

    override fun onReschedule(event: FeedEntryTelemedKmpModel?) {
        // Rescheduling starts a fresh booking through the specialists screen, with no subscription
        // and the urgent tab not first.
        router.navigateTo(telemedScreensStarter.startAppointment(TelemedSpecialistsParams.empty()))
    }

    override fun onFeedbackWebviewClicked() {
        // Reads the event from state, so before the first successful load this does nothing.
        val event = state.value.event ?: return
        // A null or false isUrgent gives Scheduled; only true gives Urgent.
        val type = if (event.isUrgent == true) FeedbackStarter.ConsultationType.Urgent else FeedbackStarter.ConsultationType.Scheduled
        router.navigateTo(
            feedbackStarter.telemedFeedbackScreen(
                "/webview/feedback/consultation?consultation_id=${event.consultationId}&consultation_type=${type.consultationTypeName}"
            )
        )
    }

    /**
     * Uses the mapped error's message. A null or empty message falls back to the generic "try
     * later" string.
     */
    private fun errorText(error: Throwable): String =
        mapError(error).message.orEmpty().ifEmpty { resourcesProvider.getString(R.string.error_message_try_later) }

    /**
     * A fun interface, so the factory can be given as a lambda.
     */
    fun interface TelemedDetailsViewModelFactory {
        fun create(chatParams: ChatParams): TelemedDetailsViewModelImpl
    }
}
