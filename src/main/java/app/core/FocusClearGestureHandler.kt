/*
 * Builds a pointer-input handler that clears focus through the given FocusManager; the top-level
 * helpers ignore their gesture arguments and just call clearFocus.
 */
package app.core

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

// Clears focus on a tap and on drags, detecting both at the same time.
val FocusClearGestureHandler: suspend PointerInputScope.(FocusManager) -> Unit = { focusManager ->
    coroutineScope {
        // Each detector loops until cancelled, so each needs its own coroutine; if they ran one
        // after the other, the second would never start.
        launch { detectTapGestures { clearFocusOnTap(focusManager, it) } }
        launch {
            // Runs on every drag movement, so one drag calls clearFocus many times.
            detectDragGestures { change, dragAmount ->
                clearFocusOnDrag(focusManager, change, dragAmount)
            }
        }
    }
}

fun clearFocusOnTap(focusManager: FocusManager, @Suppress("UNUSED_PARAMETER") offset: Offset) =
    focusManager.clearFocus()

fun clearFocusOnDrag(
    focusManager: FocusManager,
    @Suppress("UNUSED_PARAMETER") change: PointerInputChange,
    @Suppress("UNUSED_PARAMETER") dragAmount: Offset,
) = focusManager.clearFocus()
