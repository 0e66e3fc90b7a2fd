package app.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Follows the application's activities (registered from Application.onCreate) and tells others
 * which one is in front. Callbacks given to [registerCallback] run each time the app comes back to
 * the foreground: its first activity starts after all of them had stopped.
 */
class ActivityCallbacks : Application.ActivityLifecycleCallbacks, FragmentHandler {

    private var current: WeakReference<Activity>? = null
    private var startedCount = 0
    private var wasInBackground = false
    private val foregroundCallbacks = CopyOnWriteArrayList<() -> Unit>()

    /** The activity last created or resumed that is not destroyed yet; null when there is none. */
    fun currentActivity(): Activity? = current?.get()

    fun getActivity(): Activity? = currentActivity()

    override fun hasFragment(type: Class<out Fragment>): Boolean =
        (currentActivity() as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty().any(type::isInstance)

    fun registerCallback(callback: () -> Unit) {
        foregroundCallbacks += callback
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        current = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        // The first start of the process is not a return to the foreground.
        if (startedCount == 1 && wasInBackground) foregroundCallbacks.forEach { it() }
    }

    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        startedCount--
        if (startedCount == 0) wasInBackground = true
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (current?.get() === activity) current = null
    }
}
