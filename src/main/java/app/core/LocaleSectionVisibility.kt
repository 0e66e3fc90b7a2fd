package app.core

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import app.core.TakingTime
import java.util.Locale

/**
 * Passes every input unchanged to TimesOfTaking inside the animation scope; the first and second
 * time actions stay separate callbacks.
 */
class LocaleSectionVisibility(
    private val locale: Locale,
    private val times: List<TakingTime>,
    private val details: CourseDetails,
    private val onFirstTimeAction: (TakingTimeEvent) -> Unit,
    private val onSecondTimeAction: (TakingTimeEvent) -> Unit,
    private val onAddTime: () -> Unit,
) : @Composable (AnimatedVisibilityScope.() -> Unit) {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) =
        with(scope) {
            TimesOfTaking(
                locale = locale,
                times = times,
                details = details,
                onFirstTimeAction = onFirstTimeAction,
                onSecondTimeAction = onSecondTimeAction,
                onAddTime = onAddTime,
            )
        }
}
