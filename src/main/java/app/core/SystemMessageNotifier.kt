package app.core

import androidx.annotation.ColorRes
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.flow.Flow

/**
 * Shows a short message over the current screen as a snackbar on a [color] background; the app
 * uses [R.color.support_104] for errors, the default, and [R.color.support_303] for success.
 * [duration] is a Snackbar length, and an emission of [actionEvents] dismisses the message.
 */
interface SystemMessageNotifier {
    fun show(
        message: String?,
        @ColorRes color: Int = R.color.support_104,
        duration: Int = Snackbar.LENGTH_LONG,
        actionEvents: Flow<Unit>? = null,
    )

    fun showMessage(
        message: String?,
        @ColorRes color: Int = R.color.support_104,
        duration: Int = Snackbar.LENGTH_LONG,
        actionEvents: Flow<Unit>? = null,
    ) = show(message, color, duration, actionEvents)

    fun showError(message: String?, @ColorRes color: Int = R.color.support_104, duration: Int = Snackbar.LENGTH_LONG) =
        show(message, color, duration)

    fun showErrorMessage(message: String?, @ColorRes color: Int = R.color.support_104, duration: Int = Snackbar.LENGTH_LONG) =
        show(message, color, duration)

    /** A [persistent] message stays until it is dismissed. */
    operator fun invoke(message: String?, @ColorRes color: Int = R.color.support_104, persistent: Boolean = false) =
        show(message, color, if (persistent) Snackbar.LENGTH_INDEFINITE else Snackbar.LENGTH_LONG)
}

/** The signal whose emission dismisses a shown snackbar ([SystemSnack], the show's `actionEvents`). */
typealias DismissSnackBar = Flow<Unit>
