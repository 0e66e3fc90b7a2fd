/*
 * Drives the medical card hub screen: it holds an EmcHubState in uiState, loads the user's profile
 * and avatar URL when created, and turns UI callbacks into state changes, analytics events or
 * router navigation. Every state change goes through updateState, which copies the current state
 * and overwrites only the fields given non-null values. The camera flow runs in order: refresh
 * stores a temporary jpg Uri, then onStart passes that Uri to document creation and resets it to
 * Uri.EMPTY through clear.
 */
package app.core

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.core.team.renins.domain.core.ApiException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EmcHubViewModel(
    private val userPersonalScreensStarter: UserScreensStarter,
    private val emcStarter: EmcStarter,
    private val documentsScreensStarter: DocumentsScreensStarter,
    private val authStarter: AuthStarter,
    private val filesRepository: FilesRepository,
    private val nonFatalExceptionsLogger: NonFatalExceptionsLogger,
    private val performanceTracker: PerformanceTracker,
    private val accountKmpRepository: AccountRepository2,
    private val emcInitParams: EmcInitParams,
    analyticsProvider: AnalyticsProvider,
    router: Router,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseHealthIndexViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    interface Factory {
        fun create(params: EmcInitParams): EmcHubViewModel
    }

    companion object {}

    /**
     * The starting tab index is the ordinal of the initial tab from the init params.
     */
    override val uiState: MutableStateFlow<EmcHubState> = MutableStateFlow(
        EmcHubState(tabIndex = emcInitParams.initialTab.ordinal)
    )

    init {
        // Starts the profile load as soon as the view model is built.
        onStop()
    }

    // Keeps the avatar and profile in the state in sync with the account's profile
    private fun loadDocuments() {
        viewModelScope.launch {
            // A failure in the flow is logged and the flow then ends, so later profile changes are
            // no longer picked up. A null profile leaves the stored profile as it is, since
            // updateState ignores nulls.
            accountKmpRepository.observeUserProfile()
                .catch { error ->
                    nonFatalExceptionsLogger.log(UserProfileFlowError(error))
                    Logger2.error(error)
                }
                .collect { value ->
                    updateState(loading = false, userProfile = value, avatarUrl = this@EmcHubViewModel.filesRepository.getFileUrl(value?.avatarId ?: ""))
                }
        }
    }

    override fun showLoading() {
        analyticsProvider.logEvent(AnalyticsEvent.MedcardDocumentsAdd)
    }

    override fun hideLoading() {
        updateState(finderForFileShowed = true)
    }

    override fun handleEvent(toolbarState: OffsetState) {
        updateState(toolbarState = toolbarState)
    }

    // Opens document creation with the photo taken by the camera
    override fun onStart() {
        // The Uri must be read before clear, which replaces it with Uri.EMPTY.
        val uri = uiState.value.cameraShowedUri
        clear()
        handleDeepLink(uri)
    }

    override fun onStop() {
        launchRequest {
            this@EmcHubViewModel.performanceTracker.startTrace(LoadScreenTracker.instance)
            // The fetched profile fills the state once, and loadDocuments then keeps observing
            // later changes. The trace covers the whole request and is stopped in onComplete,
            // after success or error.
            val profile = accountKmpRepository.getUserProfile(true)
            loadDocuments()
            updateState(loading = false, userProfile = profile, avatarUrl = this@EmcHubViewModel.filesRepository.getFileUrl(profile.avatarId ?: ""))
        }.onError { error ->
            updateState(loading = false)
            // A 401 from the API is only logged as a warning; any other error is also reported as
            // a non-fatal UserProfileLoadError.
            if (error is ApiException && error.response?.code() == 401) {
                Logger2.warn(error)
            } else {
                nonFatalExceptionsLogger.log(UserProfileLoadError(error))
                Logger2.error(error)
            }
        }.onComplete {
            performanceTracker.stopTrace(LoadScreenTracker.instance)
        }.execute()
    }

    override fun retry() {
        updateState(galleryShowed = true)
    }

    override fun refresh() {
        // Stores the Uri of a new temporary jpg file, which onStart later passes to document
        // creation.
        updateState(cameraShowedUri = this.filesRepository.createTempFile("jpg"))
    }

    override fun showError() {
        this.router.navigateTo(this.userPersonalScreensStarter.confirmationScreen(ConfirmationArgs(uiState.value.userProfile)))
    }

    override fun dismiss() {
        updateState(finderForFileShowed = false)
    }

    override fun goBack() {
        // Both buttons of the auth screen wrap an EMC screen built with default EmcInitParams.
        this.router.navigateTo(
            this.authStarter.createForUser(
                AuthNumberInitParams(
                    okButton = ButtonModels.UiTextRes(this.emcStarter.emcScreen(EmcInitParams())),
                    cancelButton = ButtonModels.UiTextRes(this.emcStarter.emcScreen(EmcInitParams()))
                )
            )
        )
    }

    override fun selectTab(index: Int) {
        // Indices 0 to 3 get an analytics label. Any other index is still stored as tabIndex but
        // logs no event, so selectTab(5) only sets tabIndex to 5.
        val label: String? = when (index) {
            0 -> "complaints"
            1 -> "events"
            2 -> "documents"
            3 -> "health"
            else -> null
        }
        if (label != null) {
            analyticsProvider.logEvent(AnalyticsEvent.MedcardMenuClick(label))
        }
        updateState(tabIndex = index)
    }

    override fun scrollToPosition(tabIndex: Int, position: Int) {
        // The target field is picked by the currently stored tab, not by the tabIndex argument,
        // which is kept as the first element of the pair. With tab 1 selected, scrollToPosition(1,
        // 12) sets consultationsContentScrollState to (1, 12). Tab 3 and any other index store
        // nothing.
        when (uiState.value.tabIndex) {
            0 -> updateState(complaintsContentScrollState = (tabIndex to position))
            1 -> updateState(consultationsContentScrollState = (tabIndex to position))
            2 -> updateState(documentsContentScrollState = (tabIndex to position))
        }
    }

    override fun openNext() {
        updateState(galleryShowed = false)
    }

    override fun handleDeepLink(uri: Uri) {
        this.router.navigateTo(this.documentsScreensStarter.createDocumentScreen(CreateDocumentInitParams(uri.toString())))
    }

    // Null arguments keep the current values
    fun updateState(
        loading: Boolean? = null,
        userProfile: UserProfile2? = null,
        finderForFileShowed: Boolean? = null,
        cameraShowedUri: Uri? = null,
        galleryShowed: Boolean? = null,
        avatarUrl: String? = null,
        toolbarState: OffsetState? = null,
        tabIndex: Int? = null,
        complaintsContentScrollState: Pair<Int, Int>? = null,
        consultationsContentScrollState: Pair<Int, Int>? = null,
        documentsContentScrollState: Pair<Int, Int>? = null,
    ) {
        // update retries the copy until its compare-and-set succeeds, so concurrent calls don't
        // drop each other's fields. The toolbarState argument is written to toolbarScrollState.
        uiState.update { state ->
            state.copy(
                loading = loading ?: state.loading,
                userProfile = userProfile ?: state.userProfile,
                finderForFileShowed = finderForFileShowed ?: state.finderForFileShowed,
                cameraShowedUri = cameraShowedUri ?: state.cameraShowedUri,
                galleryShowed = galleryShowed ?: state.galleryShowed,
                avatarUrl = avatarUrl ?: state.avatarUrl,
                tabIndex = tabIndex ?: state.tabIndex,
                complaintsContentScrollState = complaintsContentScrollState ?: state.complaintsContentScrollState,
                consultationsContentScrollState = consultationsContentScrollState ?: state.consultationsContentScrollState,
                documentsContentScrollState = documentsContentScrollState ?: state.documentsContentScrollState,
                toolbarScrollState = toolbarState ?: state.toolbarScrollState,
            )
        }
    }

    override fun clear() {
        // Uri.EMPTY is used because a null argument would keep the old Uri in updateState.
        updateState(cameraShowedUri = Uri.EMPTY)
    }
}
