/*
 * Suspending action that requests focus only when expanded is true and does nothing otherwise.
 */
package app.core

import androidx.compose.ui.focus.FocusRequester

val ConditionalFocusAction: suspend (Boolean, FocusRequester) -> Unit = { expanded, focusRequester ->
    if (expanded) focusRequester.requestFocus()
}
