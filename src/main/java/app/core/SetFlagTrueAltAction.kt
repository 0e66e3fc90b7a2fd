/*
 * Click handler that hands the shared flag and true to ChatStateHelperAlt.setFlag.
 */
package app.core

import androidx.compose.runtime.MutableState

class SetFlagTrueAltAction(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        ChatStateHelperAlt.setFlag(state, true)
    }
}
