/*
 * Holds the UI state of a tabbed hub screen: loading flag, user profile, avatar URL, which picker
 * or camera is open, the selected tab and scroll positions for three tab contents and the toolbar.
 * Extra read-only properties give the same fields under other names, so both names always return
 * the same value.
 */
package app.core

import android.net.Uri

/**
 * Defaults describe a first load: loading is true, no profile, tab 0, every scroll pair 0 to 0 and
 * the toolbar offset unset.
 */
data class EmcState(
    val loading: Boolean = true,
    val userProfile: UserProfile2? = null,
    val finderForFileShowed: Boolean = false,
    val cameraShowedUri: Uri = Uri.EMPTY,
    val galleryShowed: Boolean = false,
    val avatarUrl: String = "",
    val tabIndex: Int = 0,
    val complaintsContentScrollState: Pair<Int, Int> = 0 to 0,
    val consultationsContentScrollState: Pair<Int, Int> = 0 to 0,
    val documentsContentScrollState: Pair<Int, Int> = 0 to 0,
    val toolbarScrollState: OffsetState = OffsetState.unset,
) {
    // The screen reads the state under these names.
    val isLoading: Boolean get() = loading
    val user: UserProfile2? get() = userProfile
    val photo: String get() = avatarUrl
    val cameraUri: Uri get() = cameraShowedUri
    val openGallery: Boolean get() = galleryShowed
    val openDocuments: Boolean get() = finderForFileShowed
    /**
     * The current page and the selected tab are the same index.
     */
    val currentPage: Int get() = tabIndex
    val toolbarState: OffsetState get() = toolbarScrollState
    val complaints: Pair<Int, Int> get() = complaintsContentScrollState
    val consultations: Pair<Int, Int> get() = consultationsContentScrollState
    val documents: Pair<Int, Int> get() = documentsContentScrollState
}

/** The hub's state, under the name its view model uses. */
typealias EmcHubState = EmcState
