/*
 * Holds a single shared composable lambda that draws a green box filling the available space.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object TestScreenSingletons {
    /**
     * Padding precedes background, so green stops 32 dp short of each edge.
     */
    val testScreenLambda: @Composable () -> Unit = {
        Box(
            Modifier
                .padding(32.dp)
                .background(Color.Green)
                .fillMaxSize()
        )
    }
}
