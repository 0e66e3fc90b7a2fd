package app.core

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import java.io.Serializable

/** A message to show when a web route fires: its text and the background color of the message. */
data class NotifyParams(
    @StringRes val messageResId: Int,
    @ColorRes val type: Int,
) : Serializable
