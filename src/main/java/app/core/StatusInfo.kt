package app.core

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color

/** How a status label looks: its background, text, icon and text colour. */
data class StatusInfo(
    val color: Color,
    val text: String,
    @DrawableRes val icon: Int,
    val textColor: Color,
)
