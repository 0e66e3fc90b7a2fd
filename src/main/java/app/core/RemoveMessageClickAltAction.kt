/*
 * Click handler that hands false for the shared flag to ChatStateHelperAlt.setFlag and then calls
 * the text message's onDelete.
 */
package app.core

import androidx.compose.runtime.MutableState

class RemoveMessageClickAltAction(
    private val message: ChatMessage2.OutputText,
    private val state: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        ChatStateHelperAlt.setFlag(state, false)
        message.onDelete()
    }
}
