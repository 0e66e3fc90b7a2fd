/*
 * Defines the tracker intro's UI model, the view model contract, and the Compose screen over it.
 * The screen collects both states with lifecycle awareness and shows a skeleton until an intro is
 * loaded, then a scrolling column of picture, title and points.
 */
package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.Locale

/**
 * Only another name for MutableStateFlow, so states are written through value and collected as
 * flows.
 */
typealias CmpMutableState<T> = MutableStateFlow<T>

/** A tracker's intro: its title, its points and its picture. */
data class TrackerUiState(val title: String, val items: List<String>, val imageUrl: String)

/** The intro of a tracker: loads it, and starts the tracker. */
abstract class TrackerStartViewModel(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {
    abstract val loadingState: CmpMutableState<Boolean>
    abstract val trackerState: CmpMutableState<TrackerUiState?>

    abstract fun startTracker()
}

@Composable
fun TrackerStartScreen(onBackClicked: () -> Unit, viewModel: TrackerStartViewModel) {
    val loading by viewModel.loadingState.collectAsStateWithLifecycle()
    val tracker by viewModel.trackerState.collectAsStateWithLifecycle()
    Scaffold(
        topBar = { SmallToolbar(onBackClick = onBackClicked) },
        bottomBar = {
            if (!loading) {
                // Locale.ROOT keeps the upper-casing independent of the device's language rules,
                // such as the Turkish dotted i.
                AppButton(
                    onClick = viewModel::startTracker,
                    text = stringResource(R.string.tracker_start_action_button).uppercase(Locale.ROOT),
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                )
            }
        },
        containerColor = AppThemeColors.colors.background,
    ) { innerPadding ->
        val intro = tracker
        // With loading false but no intro yet, the skeleton stays while the button already shows.
        if (loading || intro == null) {
            TrackerStartSkeletonScreen(Modifier.padding(innerPadding))
        } else {
            Column(
                Modifier.fillMaxSize().padding(innerPadding).padding(horizontal = 16.dp).verticalScroll(rememberScrollState()),
                Arrangement.Top,
            ) {
                AvatarImage(intro.imageUrl, null, Modifier.fillMaxWidth().height(180.dp))
                h2Text(intro.title, Modifier.padding(top = 16.dp, bottom = 8.dp))
                // Each point becomes its own text with a bullet prefix; an empty list leaves only
                // the picture and title.
                intro.items.forEach { body1Text("• $it", Modifier.padding(vertical = 4.dp)) }
            }
        }
    }
}
