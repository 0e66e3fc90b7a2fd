package app.core

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color

/**
 * icon must be a drawable resource id; both colors are Compose colors.
 */
internal data class StatusData(
        val color: Color,
        val text: String,
        @DrawableRes val icon: Int,
        val textColor: Color
)
