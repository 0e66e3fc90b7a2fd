/*
 * Maps pill-course model values to drawable icons and localized text: dose measures, meal
 * dependence, recurrence and duration. The @Composable mappers read strings during composition
 * through stringResource or pluralStringResource. pluralName and dependenceOnFoodRes do not need
 * composition, because they go through a ResourcesProvider or return a resource id. Each mapper is
 * an expression-bodied when, so a new enum value has to be given a branch in each one.
 */
package app.core

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.core.team.pills.api.model.DependenceOnMealType
import com.core.team.pills.api.model.DrugDoseMeasure

fun DrugDoseMeasure.iconRes() = when (this) {
    // None has no icon of its own and reuses the tablet icon, so every measure has an icon.
    DrugDoseMeasure.None -> R.drawable.ic_tablet
    DrugDoseMeasure.Tablets -> R.drawable.ic_tablet
    DrugDoseMeasure.Pieces -> R.drawable.ic_pieces
    DrugDoseMeasure.Capsules -> R.drawable.ic_capsule
    DrugDoseMeasure.Drops -> R.drawable.ic_drops
    DrugDoseMeasure.Grams -> R.drawable.ic_gramm
    DrugDoseMeasure.Milligrams -> R.drawable.ic_mg
    DrugDoseMeasure.Milliliters -> R.drawable.ic_ml
    DrugDoseMeasure.Packages -> R.drawable.ic_packages
    DrugDoseMeasure.Injections -> R.drawable.ic_injection
    DrugDoseMeasure.Spray -> R.drawable.ic_spray
    DrugDoseMeasure.Ointment -> R.drawable.ic_ointment
    DrugDoseMeasure.Procedures -> R.drawable.ic_procedures
    DrugDoseMeasure.Spoons -> R.drawable.ic_spoon
}

@Composable
fun DrugDoseMeasure.name() = when (this) {
    // None yields an empty string instead of a resource lookup.
    DrugDoseMeasure.None -> ""
    DrugDoseMeasure.Tablets -> stringResource(R.string.pills_drug_measure_tablets)
    DrugDoseMeasure.Capsules -> stringResource(R.string.pills_drug_measure_capsules)
    DrugDoseMeasure.Drops -> stringResource(R.string.pills_drug_measure_drops)
    DrugDoseMeasure.Grams -> stringResource(R.string.pills_drug_measure_grams)
    DrugDoseMeasure.Milligrams -> stringResource(R.string.pills_drug_measure_milligrams)
    DrugDoseMeasure.Milliliters -> stringResource(R.string.pills_drug_measure_milliliters)
    DrugDoseMeasure.Packages -> stringResource(R.string.pills_drug_measure_packages)
    DrugDoseMeasure.Injections -> stringResource(R.string.pills_drug_measure_injections)
    DrugDoseMeasure.Spray -> stringResource(R.string.pills_drug_measure_spray)
    DrugDoseMeasure.Ointment -> stringResource(R.string.pills_drug_measure_ointment)
    DrugDoseMeasure.Procedures -> stringResource(R.string.pills_drug_measure_procedures)
    DrugDoseMeasure.Spoons -> stringResource(R.string.pills_drug_measure_spoons)
    DrugDoseMeasure.Pieces -> stringResource(R.string.pills_drug_measure_pieces)
}

/**
 * count is passed to resourcesProvider to pick the quantity form. For example, 1 and 5 may select
 * different forms, depending on the locale's plural rules. None returns an empty string without
 * consulting the provider.
 */
fun DrugDoseMeasure.pluralName(count: Int, resourcesProvider: ResourcesProvider) = when (this) {
    DrugDoseMeasure.None -> ""
    DrugDoseMeasure.Tablets -> resourcesProvider.getQuantityString(R.plurals.plurals_tablets, count)
    DrugDoseMeasure.Capsules -> resourcesProvider.getQuantityString(R.plurals.plurals_capsules, count)
    DrugDoseMeasure.Drops -> resourcesProvider.getQuantityString(R.plurals.plurals_drops, count)
    DrugDoseMeasure.Grams -> resourcesProvider.getQuantityString(R.plurals.plurals_grams, count)
    DrugDoseMeasure.Milligrams -> resourcesProvider.getQuantityString(R.plurals.plurals_milligrams, count)
    DrugDoseMeasure.Milliliters -> resourcesProvider.getQuantityString(R.plurals.plurals_milliliters, count)
    DrugDoseMeasure.Packages -> resourcesProvider.getQuantityString(R.plurals.plurals_packages, count)
    DrugDoseMeasure.Injections -> resourcesProvider.getQuantityString(R.plurals.plurals_injections, count)
    DrugDoseMeasure.Spray -> resourcesProvider.getQuantityString(R.plurals.plurals_spray, count)
    DrugDoseMeasure.Ointment -> resourcesProvider.getQuantityString(R.plurals.plurals_ointment, count)
    DrugDoseMeasure.Procedures -> resourcesProvider.getQuantityString(R.plurals.plurals_procedures, count)
    DrugDoseMeasure.Spoons -> resourcesProvider.getQuantityString(R.plurals.plurals_spoons, count)
    DrugDoseMeasure.Pieces -> resourcesProvider.getQuantityString(R.plurals.plurals_pieces, count)
}

@Composable
fun DependenceOnMealType.title(): String = when (this) {
    // Every meal type, Whatever included, has a title here, unlike in dependenceOnFoodRes.
    DependenceOnMealType.Whatever -> stringResource(R.string.pills_dependence_on_food_no_matter)
    DependenceOnMealType.Before -> stringResource(R.string.pills_dependence_on_food_before_eat)
    DependenceOnMealType.After -> stringResource(R.string.pills_dependence_on_food_after_eat)
    DependenceOnMealType.During -> stringResource(R.string.pills_dependence_on_food_while_eat)
}

@Composable
fun CycleRecurrence.title(): String {
    return when (this) {
        is CycleRecurrence.ByDaysOfWeek -> stringResource(R.string.pills_course_type_concrete_days)
        is CycleRecurrence.DefaultRecurrence -> stringResource(R.string.pills_course_type_once_at_month)
        is CycleRecurrence.ByDayInterval -> when (count) {
            // An interval of 1 uses the plain daily text. Any other count, for example 3, is
            // formatted into the everyday_n string.
            1 -> stringResource(R.string.pills_course_type_everyday)
            else -> stringResource(R.string.pills_course_type_everyday_n, count)
        }
        is CycleRecurrence.NoRecurrence -> stringResource(R.string.pills_course_type_when_need)
        is CycleRecurrence.ByCycle -> stringResource(R.string.pills_course_type_cycle)
    }
}

fun DependenceOnMealType.dependenceOnFoodRes() = when (this) {
    // Whatever has no resource and returns null, so callers must handle the null case.
    DependenceOnMealType.Whatever -> null
    DependenceOnMealType.Before -> R.string.dependence_on_food_before_eat
    DependenceOnMealType.After -> R.string.dependence_on_food_after_eat
    DependenceOnMealType.During -> R.string.dependence_on_food_while_eat
}

@Composable
fun Duration.title(): String {
    // In each plural branch, count is passed twice: once to choose the plural form and once as the
    // format argument. For example, Days with a count of 5 yields the form for 5 with 5
    // substituted.
    return when (this) {
        is Duration.Undefined -> stringResource(R.string.pills_course_duration_undefined)
        is Duration.Days -> pluralStringResource(R.plurals.plurals_days, count, count)
        is Duration.DurationMonths -> pluralStringResource(R.plurals.plurals_month, count, count)
    }
}

/**
 * Tints with the theme's iconTint color, and can only be called from composition.
 */
@Composable
fun getDefaultBackIconColorFilter(): ColorFilter = ColorFilter.tint(AppTheme.colors.iconTint)
