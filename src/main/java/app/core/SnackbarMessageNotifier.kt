package app.core

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow

/**
 * Shows the app's messages as a snackbar at the top of the current activity's content; with no
 * activity shown the message is dropped.
 */
class SnackbarMessageNotifier(private val activityCallbacks: ActivityCallbacks) : SystemMessageNotifier {

    override fun show(message: String?, color: Int, duration: Int, actionEvents: Flow<Unit>?) {
        val activity = activityCallbacks.currentActivity() as? AppCompatActivity ?: return
        activity.findViewById<View>(android.R.id.content)!!.showSnackbar(
            message.orEmpty(), activity.getContextColor(color), duration, actionEvents, activity.lifecycleScope, null,
        )
    }
}
