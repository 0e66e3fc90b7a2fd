package app.core

import androidx.compose.ui.graphics.Color

/**
 * Groups the colors, label and icon value shown for one status.
 */
data class StatusData(
    val backgroundColor: Color,
    val text: String,
    val icon: Int,
    val textColor: Color
)
