package app.core

import android.net.Uri

/**
 * Initially loading with no profile; cameraShowedUri holds Uri.EMPTY rather than null when no
 * camera Uri is set.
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
)

/** The hub's state, under the name its view model uses. */
typealias EmcHubState = EmcState
