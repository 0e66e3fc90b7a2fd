/*
 * Deferred deeplink screen: a stateful wrapper collects the view model's state with lifecycle
 * awareness and hands it, with back and retry callbacks, to a stateless composable that shows a
 * loader or a retryable error under a back toolbar.
 */
package app.core

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun DeferredDeeplinkHandlerScreen(
    viewModel: DeeplinkViewModel,
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit = {},
) {
    // Collection pauses while the lifecycle is below STARTED, so hidden screens receive no
    // updates.
    val state by viewModel.state.collectAsStateWithLifecycle()

    DeferredDeeplinkHandlerContent(
        state = state,
        modifier = modifier,
        onBackClick = onBackClick,
        onRetry = viewModel::onReloadClick,
    )
}

/**
 * Holds no view model and renders only the state it is given; the when has branches for Loading
 * and Failed.
 */
@Composable
fun DeferredDeeplinkHandlerContent(
    state: DeferredDeeplinkState,
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit = {},
    onRetry: () -> Unit = {},
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            SmallToolbar(
                onBackClick = onBackClick,
            )
        },
        containerColor = AppTheme.colors.background,
    ) { contentPadding ->
        when (state) {
            is DeferredDeeplinkState.Loading -> heartLoaderBox()

            is DeferredDeeplinkState.Failed -> errorState(
                onClick = onRetry,
            )
        }
    }
}
