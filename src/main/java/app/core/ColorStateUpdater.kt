/*
 * Adapts a MutableState<Color> into a one-argument callback, so each colour passed in becomes the
 * state's new value.
 */
package app.core

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

class ColorStateUpdater(
    private val state: MutableState<Color>
) : Function1<Color, Unit> {
    override fun invoke(value: Color) {
        state.setColorValue(value)
    }
}

private fun MutableState<Color>.setColorValue(value: Color) {
    this.value = value
}
