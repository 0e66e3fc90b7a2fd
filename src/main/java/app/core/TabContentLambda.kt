/*
 * Chooses the collapsing header's content from ScreenContentState: a shimmer placeholder while
 * loading, the profile header once content is ready, and nothing for any other state.
 */
package app.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

internal class TabContentLambda(
    private val state: ScreenContentState,
    private val viewModel: BaseHealthIndexViewModel,
    private val uiState: State<EmcState>,
) {
    @Composable
    fun renderContent() {
        when (state) {
            ScreenContentState.Loading -> HeaderEmcShimmer()
            ScreenContentState.Content -> {
                // Profile and avatar URL come from the current EmcState; both callbacks are
                // remembered per view model, so TopContentDelegate keeps the same instances across
                // recompositions.
                val profile = uiState.getUiState().userProfile
                val avatarUrl = uiState.getUiState().avatarUrl
                TopContentDelegate(
                    userProfile = profile,
                    initialAvatarUrl = avatarUrl,
                    onNavigateToPersonalInfo = remember(viewModel) { PersonalInfoNavReference(viewModel) },
                    onSignIn = remember(viewModel) { SignInReference(viewModel) },
                )
            }
            else -> Unit
        }
    }
}
