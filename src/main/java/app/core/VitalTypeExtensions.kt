/*
 * Maps each UserDataField to its label, unit text, icon and color, and each EmcTab to its title
 * resource. Height and Weight have their own values. Every other field falls back to the
 * blood-type label, an empty unit, the test-tube icon and the default color.
 */
package app.core

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

@Composable
internal fun UserDataField.name(): String {
    return when (this) {
        UserDataField.Height -> stringResource(Res.string.height)
        UserDataField.Weight -> stringResource(Res.string.weight)
        else -> stringResource(Res.string.blood_type)
    }
}

@Composable
internal fun UserDataField.dimension(): String {
    return when (this) {
        UserDataField.Height -> stringResource(Res.string.height_dimension)
        UserDataField.Weight -> stringResource(Res.string.weight_dimension)
        else -> ""
    }
}

@Composable
internal fun UserDataField.drawableResId(): Int {
    return when (this) {
        UserDataField.Height -> Res.drawable.ic_ruler
        UserDataField.Weight -> Res.drawable.ic_weight
        else -> Res.drawable.ic_test_tube
    }
}

@Composable
internal fun UserDataField.color(): Color {
    return when (this) {
        UserDataField.Height -> AppTheme.colors.heightColor
        UserDataField.Weight -> AppTheme.colors.weightColor
        else -> AppTheme.colors.defaultColor
    }
}

/**
 * Without the JvmName, this function and the extension below would both compile to a JVM method
 * named tabTitleRes taking one EmcTab, and the two would clash.
 */
@JvmName("tabTitleResOf")
internal fun tabTitleRes(tab: EmcTab): Int = tab.tabTitleRes()

internal fun EmcTab.tabTitleRes(): Int {
    // There is no else branch, so adding an EmcTab entry fails to compile until it gets a title
    // here.
    return when (this) {
        EmcTab.Complaints -> Res.string.emc_tab_complaints
        EmcTab.Consultations -> Res.string.emc_tab_consultations
        EmcTab.Documents -> Res.string.emc_tab_documents
        EmcTab.Health -> Res.string.emc_tab_health
    }
}

// The medical card's header calls them under these names.

@Composable
internal fun UserDataField.title(): String = name()

/**
 * Returns the unit text from dimension, so it is empty for any field other than Height and Weight.
 */
@Composable
internal fun UserDataField.nameLabel(): String = dimension()

@Composable
internal fun UserDataField.iconResId(): Int = drawableResId()

@Composable
internal fun UserDataField.titleColor(): Color = color()
