package app.core

import androidx.compose.ui.graphics.Color

// Color callback that ignores the selected value.
object ColorSelectedCallback : (Color) -> Unit {
    override fun invoke(selectedColor: Color) = onColorSelected(selectedColor.value)

    /**
     * Has no effect for any value, so every selected color is dropped.
     */
    fun onColorSelected(@Suppress("UNUSED_PARAMETER") colorValue: ULong) = Unit
}
