/*
 * Watches memory callbacks for a host that is held only weakly, so the trimmer does not keep the
 * host alive. register attaches to the host's application context at most once. Each trim call
 * asks the component to trim and shrinks the host's image cache according to the level. Any call
 * that finds the host gone unregisters, and the destroyed flag makes that happen only once.
 */
package app.core

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import java.lang.ref.WeakReference

internal class MemoryTrimmer constructor
    (activity: ComponentHost) : MemoryTrimmable, ComponentCallbacks2 {
    private val activityRef =
        WeakReference(activity)
    private var context: Context? = null
    private var destroyed = false

    @Synchronized
    override fun register() {
        val host = activityRef.get()
        if (host != null) {
            if (this.context == null) {
                val context = host.getComponent().getApplicationContext()
                this.context = context
                context.registerComponentCallbacks(this)
            }
        } else {
            unregister()
        }
    }

    @Synchronized
    fun unregister() {
        if (destroyed) {
            return
        }
        destroyed = true
        context?.unregisterComponentCallbacks(this)
        activityRef.clear()
    }

    @Synchronized
    public override fun onConfigurationChanged(config: Configuration) {
        if (activityRef.get() == null) {
            unregister()
        }
    }

    @Synchronized
    override fun onLowMemory() {
        // 80 is at least 40, so low memory clears the whole image cache.
        onTrimMemory(80)
    }

    @Synchronized
    override fun onTrimMemory(level: Int) {
        val host =
            activityRef.get()
        host?.getComponent()?.trimMemory()
        // clear/trim image cache
        if (host != null) {
            // A level of 40 or above clears the cache, 10 to 39 trims it to half its size (for
            // example, 100 to 50), and below 10 leaves it unchanged.
            if (level >= 40) {
                host.imageCache?.clear()
            } else if (level >= 10) {
                val cache = host.imageCache
                cache?.trimToSize(
                    cache.size / 2
                )
            }
        } else {
            unregister()
        }
    }

    companion object
}
