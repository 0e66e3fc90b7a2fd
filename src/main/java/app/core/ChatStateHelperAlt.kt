package app.core

import androidx.compose.runtime.MutableState

/** Sets a failed message's flag: its remove and resend actions shown (true) or its error icon (false). */
object ChatStateHelperAlt {
    fun setFlag(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }
}

/** [ChatStateHelperAlt.setFlag] as the outgoing file message calls it. */
fun setFlag(state: MutableState<Boolean>, value: Boolean) = ChatStateHelperAlt.setFlag(state, value)
