package app.core

/**
 * How a calendar day looks: answered yes (green) or no (red), not answered (today in dark text), to
 * come, or outside the tracking.
 */
enum class DayState(
    val color: Int,
    val textColor: Int,
    val innerStrokeColor: Int,
    val innerStrokeDrawable: Int = R.drawable.bg_date_background,
    val outerStrokeColor: Int? = null,
    val outerStrokeDrawable: Int? = null,
) {
    AnsweredPositiveCurrent(R.color.green_300, R.color.base_01, R.color.green_300),
    AnsweredNegativeCurrent(R.color.support_104, R.color.base_01, R.color.support_104),
    EmptyCurrent(R.color.base_04, R.color.base_09, R.color.base_04),
    AnsweredPositivePast(R.color.green_300, R.color.base_01, R.color.green_300),
    AnsweredNegativePast(R.color.support_104, R.color.base_01, R.color.support_104),
    EmptyPassed(R.color.base_03, R.color.base_06, R.color.base_03),
    EmptyFuture(R.color.base_02, R.color.base_05, R.color.base_02),
    Excluded(R.color.base_01, R.color.base_04, R.color.base_01),
}
