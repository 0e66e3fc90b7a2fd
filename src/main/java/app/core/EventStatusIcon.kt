package app.core

import androidx.compose.ui.graphics.Color

/** The status badge of an event card: its round [background] and [icon] (a drawable id). */
data class EventStatusIcon(
    val background: Color,
    val icon: Int,
)
