/*
 * Adds a ripple click to a modifier, wrapping the click action in an ActionCallback.
 */
package app.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class ConditionalClickModifier(private val onClick: () -> Unit) {
    @Composable
    fun applyClickable(modifier: Modifier): Modifier {
        // Keyed on onClick, so a new wrapper is made only when the action changes.
        val clickHandler = remember(onClick) { ActionCallback(onClick) }
        return modifier.clickableWithRipple(onClick = clickHandler)
    }
}
