package app.core

import androidx.compose.ui.focus.FocusRequester

/**
 * The body never suspends; focus is requested at once every time it runs.
 */
val RequestFocusAction: suspend (FocusRequester) -> Unit = { focusRequester ->
    focusRequester.requestFocus()
}
