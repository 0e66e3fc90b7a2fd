/*
 * Shows the medicines screen: it collects the view model's state and switches between a shimmer
 * while loading, an error view with a reload action, and the course list. MedicinesScreen passes
 * the view model's handlers down as callbacks, so Content only draws and reports clicks. Content
 * lays out one lazy column: medkit types first, then the add entry, then one row per active
 * course, and a completed-courses row last.
 */
package app.core

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.core.AppTheme as Theme
import app.core.R.plurals as plurals
import app.core.R.string as strings
import java.time.Duration
import java.time.ZonedDateTime
import kotlinx.collections.immutable.toPersistentList

@Composable
fun MedicinesScreen(viewModel: MedicinesViewModel, onBackClick: () -> Unit = {}) {
    // Lifecycle-aware collection means state updates are only collected while the screen's
    // lifecycle is at least started.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The whole state object is the animation target, so any new state value, including a changed
    // Content, starts the transition built by fadeTransitionProvider.
    AnimatedContent(
        targetState = state,
        modifier = Modifier.fillMaxSize(),
        transitionSpec = fadeTransitionProvider(),
        label = "Animated Content"
    ) { targetState ->
        when (targetState) {
            is ContentState.Content -> {
                // Reads the animated target, not the current collected state
                Content(
                    activeCourses = targetState.activeCourses.toPersistentList(),
                    completedCoursesCount = targetState.completedCoursesCount,
                    medKitTypes = targetState.medkitTypes.toPersistentList(),
                    onMedkitClick = viewModel::onMedkitsClicked,
                    onAddClick = viewModel::onAddButtonClicked,
                    onCourseClick = viewModel::onCourseClicked,
                    onCompletedCoursesClick = viewModel::onCompletedCoursesClicked,
                    onBackClick = onBackClick
                )
            }

            is ContentState.Failure -> ErrorState(onClick = viewModel::onReloadClick)
            // Loading is matched by equality rather than type, because it is used as a single
            // object.
            ContentState.Loading -> MedicinesShimmer()
        }
    }
}

/**
 * Stateless: every list, count and click action comes from the caller, and the callbacks default
 * to no-ops.
 */
@Composable
fun Content(
    activeCourses: ItemList<DrugCourse>,
    completedCoursesCount: Int,
    medKitTypes: ItemList<MedkitType>,
    onMedkitClick: (MedkitType) -> Unit = {},
    onAddClick: () -> Unit = {},
    onCourseClick: (DrugCourse) -> Unit = {},
    onCompletedCoursesClick: () -> Unit = {},
    onBackClick: () -> Unit = {}
) {
    Scaffold(
        modifier = Modifier.statusBarsPadding(),
        topBar = {
            SmallToolbar(onBackClick = onBackClick, title = stringResource(strings.medicines_title))
        },
        containerColor = Theme.colors.background
    ) { paddingValues ->
        LazyColumn(Modifier.fillMaxWidth(), contentPadding = paddingValues) {
            // The medkit list is one item, so the whole list is a single entry of the lazy column.
            item {
                MedKitDrugList(medKitTypes, onMedkitClick)
            }

            //Кнопки
            item {
                PillboxItemRenderer(onAddClick)
            }

            // Each course's subtitle is built from up to three parts, joined by ", ": the daily
            // count, the meal dependence, and the days left.
            items(activeCourses) { course ->
                val description =
                    buildString {
                        // The taking-times count is used both to pick the plural form and as its
                        // format argument, so three times gives the plural form for 3, filled with
                        // 3.
                        append(
                            pluralStringResource(
                                plurals.plurals_quantity_a_day,
                                course.takingTimes.size,
                                course.takingTimes.size
                            )
                        )
                        // The meal part is only added for courses flagged as meal-dependent.
                        if (course.isDependentOnMeal) {
                            append(", ")
                            append(course.dependsOnMealType.dependenceOnFoodRes()?.let { stringResource(it) })
                        }
                        // The duration runs from now to one day after endDate, so the end day
                        // itself counts, and toDays keeps only whole days. For example, 2 days and
                        // 12 hours gives 2.
                        val endCourseInDaysSinceToday = Duration
                            .between(ZonedDateTime.now(), course.endDate.plusDays(1))
                            .toDays()
                        // A course that ends today or has already ended gives 0 or less, so the
                        // remaining-days part is left out.
                        if (endCourseInDaysSinceToday > 0) {
                            append(", еще ")
                            // The day count is cut to Int only to choose the plural form, while
                            // the format argument stays a Long.
                            append(
                                pluralStringResource(
                                    plurals.plurals_days,
                                    endCourseInDaysSinceToday.toInt(),
                                    endCourseInDaysSinceToday
                                )
                            )
                        }
                    }
                // The description is always built, but it only appears as a subtitle for recurring
                // courses. Courses with NoRecurrence show just the title.
                IconWith2Row(
                    title = course.name,
                    iconRes = course.drugMeasureUnitType.iconRes(),
                    onClick = { onCourseClick(course) },
                    contentPadding = PaddingValues(start = 16.dp, end = 16.dp),
                    subtitle = description.takeIf { course.courseType != CycleRecurrence.NoRecurrence },
                    iconSize = 44.dp,
                    boxPadding = PaddingValues(vertical = 10.dp),
                    iconColorFilter = ColorFilter.tint(Theme.colors.iconTint)
                )
            }

            // The completed row is left out entirely when there are no completed courses, so no
            // empty "0 courses" entry is shown.
            if (completedCoursesCount != 0) {
                item {
                    // This row has a bordered, rounded box and the secondary icon tint, unlike the
                    // active-course rows above it.
                    IconWith2Row(
                        title = stringResource(strings.completed),
                        iconRes = Res.drawable.ic_check,
                        onClick = onCompletedCoursesClick,
                        contentPadding = PaddingValues(start = 16.dp, end = 16.dp),
                        subtitle = pluralStringResource(
                            plurals.plurals_courses,
                            completedCoursesCount,
                            completedCoursesCount
                        ),
                        iconSize = 44.dp,
                        boxPadding = PaddingValues(vertical = 10.dp),
                        boxColor = Theme.colors.background,
                        borderWidth = 1.dp,
                        borderColor = Theme.colors.border,
                        borderShape = RoundedCornerShape(8.dp),
                        iconColorFilter = ColorFilter.tint(Theme.colors.secondaryIcon)
                    )
                }
            }
        }
    }
}
