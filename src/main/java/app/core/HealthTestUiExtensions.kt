/*
 * Maps health-test values to what the UI shows: risk levels to theme colors and string resources,
 * risk categories to title strings, and a heart index to an icon and color pair. The two
 * composable functions read AppThemeColors, so they must be called during composition, while the
 * resource mappers are plain functions.
 */
package app.core

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun RiskLevel.dotColor(): Color {
    return when (this) {
        RiskLevel.Low -> AppThemeColors.colors.positive
        RiskLevel.Medium -> AppThemeColors.colors.warning
        RiskLevel.High -> AppThemeColors.colors.negative
    }
}

@Composable
fun getHappyHeartStatusData(mode: IndexKey): HeartStatusData {
    return when {
        // Sized values are split into ranges: 0..19 sad, 20..39 normal, 40..79 glad, 80 and above
        // happy, so 25 gives the normal heart; a negative Sized value matches no range and falls
        // to the default.
        mode is IndexKey.Sized && mode.value in (0..19) -> {
            HeartStatusData(
                DrawableIds.ic_sad_heart,
                AppThemeColors.colors.sadHeart
            )
        }

        mode is IndexKey.Sized && mode.value in (20..39) -> {
            HeartStatusData(
                DrawableIds.ic_normal_heart,
                AppThemeColors.colors.normalHeart
            )
        }

        mode is IndexKey.Sized && mode.value in (40..79) -> {
            HeartStatusData(
                DrawableIds.ic_glad_heart,
                AppThemeColors.colors.positive
            )
        }

        mode is IndexKey.Sized && mode.value in (80..Int.MAX_VALUE) -> {
            HeartStatusData(
                DrawableIds.ic_happy_heart,
                AppThemeColors.colors.positive
            )
        }
        // Default case
        else -> {
            HeartStatusData(
                DrawableIds.ic_glad_heart,
                AppThemeColors.colors.positive
            )
        }
    }
}

/**
 * Differs from getRiskTypeRes only for Cardiovascular, which takes the detail string; any category
 * beyond the four listed throws IllegalArgumentException.
 */
fun RiskCategory.getRiskTypeTitleRes() = when(this) {
    RiskCategory.Oncology -> StringRes.risk_type_oncology
    RiskCategory.Diabetic -> StringRes.risk_type_diabetic
    RiskCategory.Depression -> StringRes.risk_type_depression
    RiskCategory.Cardiovascular -> StringRes.risk_type_cardiovascular_detail
    else -> throw IllegalArgumentException("Другие типы рисков сейчас не используются")
}

fun RiskCategory.getRiskTypeRes() = when(this) {
    RiskCategory.Oncology -> StringRes.risk_type_oncology
    RiskCategory.Diabetic -> StringRes.risk_type_diabetic
    RiskCategory.Depression -> StringRes.risk_type_depression
    RiskCategory.Cardiovascular -> StringRes.risk_type_cardiovascular
    else -> throw IllegalArgumentException("Другие типы рисков сейчас не используются")
}

/**
 * Covers all three levels with no else branch, so adding a RiskLevel value stops this from
 * compiling until it is mapped.
 */
fun RiskLevel.getPersonalRiskRes() = when(this) {
    RiskLevel.Low -> StringRes.personal_risks_low_risk
    RiskLevel.Medium -> StringRes.personal_risks_medium_risk
    RiskLevel.High -> StringRes.personal_risks_high_risk
}
