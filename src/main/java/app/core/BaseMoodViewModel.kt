package app.core

import com.core.team.moodtracker.impl.ui.circleview.CircleViewItem
import kotlinx.coroutines.flow.StateFlow

/**
 * Subclasses supply the emotion selector's state: the circle's items, the date, the picked
 * emotion's intensities, the picked intensity and its title and description. The
 * constructor dependencies pass straight to BaseViewModel.
 */
abstract class BaseMoodViewModel(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandler>
) : BaseViewModel(
    analyticsProvider,
    router,
    launchStarter,
    exceptionHandlers
) {
    abstract val state: StateFlow<List<CircleViewItem>>
    abstract val loadingFlow: StateFlow<String?>
    abstract val errorFlow: StateFlow<List<Emotion>>
    abstract val eventFlow: StateFlow<Emotion?>
    abstract val dataFlow: StateFlow<Pair<String, String>?>

    abstract fun onCircleSelected(item: CircleViewItem)

    abstract fun onStart()

    abstract fun onEvent(event: Emotion)
}

typealias BaseEmotionSelectViewModel = BaseMoodViewModel
