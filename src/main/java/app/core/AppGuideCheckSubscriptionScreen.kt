/*
 * Shows the subscription check screen in the light theme, recomposing whenever the view model's
 * uiState changes, collected with lifecycle awareness. Error shows an error view whose click calls
 * onRetry, and Loading shows a loader. The back arrow calls the activity's onBackPressed and does
 * nothing when activity is null.
 */
package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun CheckSubscriptionUi(
    activity: FragmentActivity?,
    viewModel: AppGuideCheckSubscriptionViewModel,
) {

    val state = viewModel.uiState.collectAsStateWithLifecycle()

    AppTheme(darkTheme = false) {

        Scaffold(
            topBar = { SmallToolbar(onBackClick = { activity?.onBackPressed() }, title = "") },
            containerColor = AppTheme.colors.background,
            content = {
                when (state.value) {
                    CheckSubscriptionState.Content -> {
                        // The scaffold's inner padding keeps this full-height column below the top
                        // bar; the column has no children yet.
                        Column(
                            modifier = Modifier
                                .fillMaxHeight()
                                .padding(it),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {

                        }
                    }

                    CheckSubscriptionState.Error -> errorState(onClick = viewModel::onRetry)
                    CheckSubscriptionState.Loading -> loader()
                    else -> {}
                }
            }
        )

    }

}
