/*
 * Drives the legal information screen: it loads legal documents and clinics into one state flow
 * and fetches a chosen document's Uri for the view to open. Every change goes through updateState,
 * which merges only the arguments it is given. Flags are therefore cleared with false or empty
 * values, not null. Below Android Q, opening a document can take two passes: showScreen parks the
 * link and asks for permission, then setLoading replays it.
 */
package app.core

import android.net.Uri
import android.os.Build
import kotlinx.coroutines.flow.update

/**
 * Loads legal documents and clinics as soon as it is created, through back.
 */
class AgreementDocumentPresenter(
    private val agreementsInteractor: AgreementsInteractor,
    private val systemMessageProvider: SystemMessageProvider,
    private val resourcesProvider: ResourcesProvider,
    private val filesRepository: FilesRepository,
    private val nonFatalExceptionsLogger: NonFatalExceptionsLogger,
    private val componentsProvider: ComponentsProvider,
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: Router,
    exceptionHandlers: List<DefaultExceptionHandler>
) : BaseScreenController(launchStarter, analyticsProvider, router, exceptionHandlers) {

    override val screenSetup = StateFactory.createState(LegalInfoState())

    /**
     * Set only by showScreen while it waits for a permission result. setLoading uses it once and
     * then clears it.
     */
    private var pendingDocument: DocumentLink? = null
    /**
     * Mirrors the sheet as reported through setRefreshing. close reads it to choose between hiding
     * the sheet and leaving the screen.
     */
    private var bottomSheetState = StateFactory.createState(SheetState.Hidden)

    init {
        // Starts loading at construction, so data is requested before the view attaches.
        back()
    }

    override fun onStart() {
        // Clears the permission flag so that a return to the foreground does not ask again.
        updateState(needRequestPermission = false)
    }

    override fun onStop() {
        // Uri.EMPTY stands for no document, because passing null would keep the current uri.
        updateState(uri = Uri.EMPTY)
    }

    override fun setLoading(viaDeeplink: Boolean) {
        // Replays the parked document and passes viaDeeplink as needRequestPermission. A value of
        // true takes the loading branch of showScreen.
        pendingDocument?.let { showScreen(viaDeeplink, it) }
        pendingDocument = null
    }

    override fun setRefreshing(refreshing: Boolean) {
        bottomSheetState.value = if (refreshing) SheetState.Expanded else SheetState.Hidden
    }

    override fun reload() {
        updateState(needHideBottomSheet = false)
    }

    override fun back() {
        launch {
            // The error is set to an empty string because null would keep the previous error.
            updateState(initialLoading = true, error = "")

            val legalDocuments = componentsProvider.profileService.loadLegalDocuments()
            // Runs after the documents load, in the same coroutine. If either call fails, the
            // update below is skipped and handleLoadError runs, so the earlier lists stay in
            // place.
            val clinics = componentsProvider.clinicsService.getItems()

            updateState(legalDocuments = legalDocuments, clinics = clinics, initialLoading = false, error = "")
        }.onError { handleLoadError(it) }
    }

    override fun close() {
        if (bottomSheetState.value == SheetState.Expanded) {
            // Raises a flag for the view instead of navigating. reload sets it back to false.
            updateState(needHideBottomSheet = true)
        } else {
            router.backToRoot()
        }
    }

    override fun showScreen(needRequestPermission: Boolean, documentLink: DocumentLink) {
        launch {
            // Below Android Q the document is kept until the permission result arrives.
            if (!needRequestPermission && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                pendingDocument = documentLink
                updateState(needRequestPermission = true)
                updateState(loaderShowed = false)
            } else {
                updateState(loaderShowed = true)
                val documentName = documentLink.documentName
                val documentUrl = documentLink.url

                val documentUri = agreementsInteractor.getAgreementUri(documentName, documentUrl)
                // A null Uri only writes a debug log. The state keeps its previous uri, and the
                // loader is still hidden next.
                documentUri?.let { updateState(uri = it) } ?: Logger2.d("DocumentUri should not be null")

                updateState(loaderShowed = false)

            }
        }.onError { handleDocumentError(it) }
    }

    // Applies the non-null arguments to the screen state; a null argument keeps the current value.
    fun updateState(
        legalDocuments: List<DocumentLink>? = null,
        clinics: List<ClinicInfo>? = null,
        uri: Uri? = null,
        loaderShowed: Boolean? = null,
        initialLoading: Boolean? = null,
        needRequestPermission: Boolean? = null,
        needHideBottomSheet: Boolean? = null,
        error: String? = null
    ) {
        // MutableStateFlow.update reruns the copy if another writer changes the state in between,
        // so concurrent coroutine writes do not lose fields.
        screenSetup.update { state ->
            state.copy(
                legalDocuments = legalDocuments ?: state.legalDocuments,
                clinics = clinics ?: state.clinics,
                uri = uri ?: state.uri,
                loaderShowed = loaderShowed ?: state.loaderShowed,
                initialLoading = initialLoading ?: state.initialLoading,
                needRequestPermission = needRequestPermission ?: state.needRequestPermission,
                needHideBottomSheet = needHideBottomSheet ?: state.needHideBottomSheet,
                error = error ?: state.error
            )
        }
    }

    private fun handleLoadError(e: Throwable) {
        val mappedError = mapError(e)
        // initialLoading returns to false so the screen can show the mapped message.
        updateState(initialLoading = false, error = mappedError.message)
        nonFatalExceptionsLogger.log(NonFatalException(e))
    }

    private fun handleDocumentError(e: Throwable) {
        // Hides the loader that showScreen may have left visible when the fetch threw.
        updateState(loaderShowed = false)
        systemMessageProvider.showMessage(
            resourcesProvider.getString(CommonStrings.failed_to_load_document)
        )
        Logger2.e(e)
    }

    interface Factory {
        fun create(): AgreementDocumentPresenter
    }

}
