package app.core

import android.net.Uri

/**
 * Subclasses implement every screen operation of the medical card hub; its state is [EmcState].
 */
abstract class BaseHealthIndexViewModel(
    analyticsProvider: AnalyticsProvider,
    router: Router,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<SampleExceptionHandler>
) : BaseViewModel(
    analyticsProvider,
    router,
    launchStarter,
    exceptionHandlers
) {

    abstract fun onStart()

    abstract fun onStop()

    abstract fun showLoading()

    abstract fun hideLoading()

    abstract fun showError()

    abstract fun selectTab(tabIndex: Int)

    abstract fun goBack()

    abstract fun scrollToPosition(position: Int, offset: Int)

    abstract fun handleEvent(toolbarState: OffsetState)

    abstract fun refresh()

    abstract fun retry()

    abstract fun clear()

    abstract fun handleDeepLink(uri: Uri)

    abstract fun openNext()

    abstract fun dismiss()

    /**
     * Each subclass builds its own state flow.
     */
    abstract val uiState: UiStateFlow<EmcState>

    // The screen's composables call the operations under these names.

    /** The camera may be used: a new photo Uri goes to the state. */
    fun onFileFromCameraAction() = refresh()

    fun createPhotoUri() = refresh()

    fun onPhotoTaken() = onStart()

    fun onPhotoCancelled() = clear()

    fun onFilePicked(uri: Uri) = handleDeepLink(uri)

    fun saveTabScrollPosition(index: Int, offset: Int) = scrollToPosition(index, offset)

    /** The toolbar's collapse state, kept for when the screen comes back. */
    fun onToolbarStateChanged(toolbarState: OffsetState) = handleEvent(toolbarState)

    fun onPageChanged(page: Int) = selectTab(page)

    fun onNavigateToPersonalInfo() = showError()

    fun openProfile() = showError()

    fun onSignIn() = goBack()

    fun openLogin() = goBack()

    fun onGalleryClick() = retry()

    fun onGalleryOpened() = openNext()

    fun onDocumentsClick() = hideLoading()

    fun onDocumentPickerOpened() = dismiss()

    /** Back on screen: the profile is loaded again. */
    fun onResume() = onStop()
}

/** The medical card hub's view model, under the name its fragment uses. */
typealias BaseEmcHubViewModel = BaseHealthIndexViewModel
