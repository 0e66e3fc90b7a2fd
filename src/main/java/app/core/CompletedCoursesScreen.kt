/*
 * Renders the completed courses from the presenter's flows: rows whose click opens a course and
 * whose trash icon calls selectCourse, plus a confirmation dialog shown while the deletion state
 * is visible. Confirming calls reset and dismissing calls clearState, so the dialog itself holds
 * no state.
 */
package app.core

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * The completed courses: each opens its course, and its trash icon asks to delete it. The number
 * of courses shown goes to [onCourseCount] whenever it changes.
 */
@Composable
fun completedCoursesScreen(
    presenter: CompletedCoursesPresenter,
    onBack: () -> Unit,
    onCourseCount: (Int) -> Unit,
) {
    val courses by presenter.coursesFlow.collectAsStateWithLifecycle()
    val deletion by presenter.stateFlow.collectAsStateWithLifecycle()

    // Keyed on the size, so it reports on first composition and on each change of count, but not
    // when the list changes and keeps its length.
    LaunchedEffect(courses.size) {
        onCourseCount(courses.size)
    }

    Scaffold(
        modifier = Modifier.statusBarsPadding(),
        topBar = { TopBar(title = "", onBack = onBack) },
        containerColor = AppTheme.colors.background,
    ) { paddingValues ->
        LazyColumn(Modifier.fillMaxSize(), contentPadding = paddingValues) {
            // The title and the bottom spacer come from shared lambdas, so the same instances are
            // passed on every recomposition.
            item(content = CompletedScreenComposables.titleItemLambda)
            // Keying rows by course id keeps each row's state with its course when one is removed.
            items(courses, key = { it.id }) { course ->
                IconWith2Row(
                    title = course.name,
                    iconRes = course.drugMeasureUnitType.iconRes(),
                    onClick = { presenter.openCourse(course.id) },
                    contentPadding = PaddingValues(start = 16.dp, end = 16.dp),
                    subtitle = course.startDate.format(DateFormatUtils.longDateFormatter) + " — " +
                        course.endDate.format(DateFormatUtils.longDateFormatter),
                    actionIconRes = DrawableResources.ic_trash,
                    onActionClick = { presenter.selectCourse(course.id) },
                )
            }
            item(content = CompletedScreenComposables.spacerLambda)
        }
    }

    // The dialog stays open while deletion.isVisible is true, and its text puts
    // deletion.courseName into delete_course_dialog.
    if (deletion.isVisible) {
        AlertDialogs.ConfirmationDialog(
            title = AppStrings.delete,
            text = stringResource(CourseStringIds.delete_course_dialog, deletion.courseName),
            dismissAction = presenter::clearState,
            dismissText = AppStrings.cancel,
            confirmAction = presenter::reset,
        )
    }
}
