package app.core

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color

/**
 * Groups the colors, label and icon value shown for one status. icon must be a drawable resource
 * id; both colors are Compose colors.
 */
data class StatusData(
    val backgroundColor: Color,
    val text: String,
    @DrawableRes val icon: Int,
    val textColor: Color
)
