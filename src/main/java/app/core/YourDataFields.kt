package app.core

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/** A row showing [text] as its hint and [value]; taps reach [onClick] only while [clickable]. */
@Composable
fun RowWithTextAndBottomDivider(
    text: String,
    modifier: Modifier = Modifier,
    value: String = "",
    comment: String = "",
    clickable: Boolean = false,
    onClick: () -> Unit = {},
    @DrawableRes icon: Int? = null,
) = RowWithTextAndBottomDivider(
    hintText = text,
    modifier = modifier,
    titleText = value,
    bottomText = comment,
    showInfoIcon = icon != null,
    onClick = onClick.takeIf { clickable },
    iconRes = icon ?: DrawableIds.ic_question,
)

/** The height of the system navigation bar below the content. */
@Composable
fun navigationBarHeight(): Dp = with(LocalDensity.current) {
    WindowInsets.navigationBars.getBottom(this).toDp()
}
