/*
 * Back-press callback that starts disabled, adds itself to the hosting activity's dispatcher when
 * its owner is created, and is enabled only while the owner is resumed. On a back press it first
 * passes the owner to ActivityStopHandler, then runs the supplied action. The owner is held
 * weakly, so once it is collected the stop step is skipped but the action still runs.
 */
package app.core

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference

internal class BackPressHandler(
    owner: LifecycleOwner,
    private val onBackPressed: () -> Unit
) : OnBackPressedCallback(false), DefaultLifecycleObserver {

    private var owner: WeakReference<LifecycleOwner> = WeakReference(owner)

    init {
        owner.lifecycle.addObserver(this)
    }

    fun disable() {
        isEnabled = false
    }

    fun enable() {
        isEnabled = true
    }

    override fun handleOnBackPressed() {
        when (val fragment = owner.get()) {
            is Fragment -> ActivityStopHandler.stopFragment(fragment)
            is Activity -> ActivityStopHandler.stopActivity(fragment)
        }
        onBackPressed.invoke()
    }

    override fun onCreate(owner: LifecycleOwner) {
        // the callback is bound to the hosting activity's lifecycle
        val activity: ComponentActivity? = when (owner) {
            is FragmentActivity -> owner
            is Fragment -> owner.activity
            else -> null
        }
        // Registering with the activity as lifecycle owner ties the callback to that activity; any
        // owner other than a FragmentActivity or a Fragment with an attached activity registers
        // nothing.
        activity?.onBackPressedDispatcher?.addCallback(activity, this)
    }

    override fun onPause(owner: LifecycleOwner) {
        disable()
    }

    override fun onResume(owner: LifecycleOwner) {
        enable()
    }

    override fun onStop(owner: LifecycleOwner) {
        disable()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        disable()
        // Detaching here keeps a destroyed fragment's callback out of a dispatcher whose activity
        // may still be alive.
        remove()
    }
}
