/*
 * Puts the activity's window back when a Compose effect is disposed: it re-enables edge-to-edge,
 * restores the status bar colour and unlocks the context.
 */
package app.core

import android.app.Activity
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.runtime.DisposableEffectResult
import kotlin.jvm.internal.Ref.ObjectRef

class ActivityDisposableEffect(
    private val context: Context,
    private val activity: Activity,
    private val statusBarColor: ObjectRef<Int>
) : DisposableEffectResult {
    /**
     * context must be a ComponentActivity, or the cast throws; the colour applied is whatever
     * statusBarColor holds at dispose time.
     */
    override fun dispose() {
        (context as ComponentActivity).enableEdgeToEdge()
        ActivityColorHelper.setStatusBarColor(
            activity = activity,
            color = statusBarColor.element
        )
        (context as? Lockable)?.setLocked(false)
    }
}
