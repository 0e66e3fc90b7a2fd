/*
 * Renders the start-course controls inside an animated-visibility scope, reading three states on
 * each composition and wiring the start and finish clicks to the view model.
 */
package app.core

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

class ScheduleSection(
    private val viewModel: CreateCourseViewModel,
    private val booleanOne: State<Boolean>,
    private val booleanTwo: State<Boolean>,
    private val cycleState: State<CourseAction>,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        val one = readBooleanOne(booleanOne)
        val two = readBooleanTwo(booleanTwo)
        val action = readCycleState(cycleState)
        // remember keeps the bound references identical across recompositions until the view model
        // instance changes.
        val onStartCourseClick = remember(viewModel) { viewModel::onStartCourseClick }
        val onFinishClick = remember(viewModel) { viewModel::onFinishClick }
        with(scope) {
            // booleanOne enables starting and booleanTwo enables completing.
            StartCourse(
                screenMode = action,
                isCompleteEnabled = two,
                isStartEnabled = one,
                onStartCourse = onStartCourseClick,
                onCompleteClick = onFinishClick,
            )
        }
    }
}
