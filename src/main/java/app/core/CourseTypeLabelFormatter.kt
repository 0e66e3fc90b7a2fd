/*
 * Composable helper that returns the label courseTypeTitle produces for a course type.
 */
package app.core

import androidx.compose.runtime.Composable

object CourseTypeLabelFormatter {
    @Composable
    fun formatCourseType(courseType: CycleRecurrence): String {
        return courseType.courseTypeTitle()
    }
}
