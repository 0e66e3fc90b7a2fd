/*
 * Suspend helper that asks the given FocusRequester to take focus.
 */
package app.core

import androidx.compose.ui.focus.FocusRequester

internal suspend fun FocusRequestEffect(requester: FocusRequester) {
    requester.requestFocus()
}
