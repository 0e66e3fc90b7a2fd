package app.core

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter

/**
 * [SmallToolbar] with the first commit's parameters, under the JVM name (SmallToolbarKt.SmallToolbar)
 * that its Java screens (DoctorCallExtraInfoScreenKt) call: the Kotlin one's name carries a hash, as
 * its colours are inline classes.
 */
@Composable
@JvmName("SmallToolbar")
fun smallToolbarForJava(
    modifier: Modifier = Modifier,
    modifierMenuContent: Modifier = Modifier,
    onBackClick: (() -> Unit)? = null,
    title: String = "",
    showTitle: Boolean = true,
    leadingContent: (@Composable RowScope.() -> Unit)? = null,
    menuContent: (@Composable ColumnScope.() -> Unit)? = null,
    menuExpanded: MutableState<Boolean> = remember { mutableStateOf(false) },
    backgroundColor: Color = AppTheme.colors.background,
    containerColor: Color = Color.Transparent,
    backButtonTint: ColorFilter? = null,
    menuIconColor: Color? = null,
) = SmallToolbar(
    modifier, modifierMenuContent, onBackClick, title, showTitle, leadingContent, menuContent, menuExpanded,
    backgroundColor, containerColor, backButtonTint, menuIconColor,
)
