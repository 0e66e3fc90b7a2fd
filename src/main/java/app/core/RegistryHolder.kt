package app.core

import android.app.Application

/**
 * How objects built outside the component graph reach the application's component: navigators
 * and routes that are serialized with a screen and restored without it call
 * `RegistryHolder.registry()?.register(this)` in their init block.
 *
 * The registry is the running application when it is an [AppEventHandler]; it is null in a
 * process without one, and then nothing is injected.
 */
object RegistryHolder {

    @JvmStatic
    val instance: RegistryHolder
        get() = this

    val instanceRegistry: DIRegistry?
        get() = (currentApplication() as? AppEventHandler)?.let { handler -> DIRegistry(handler::dispatchEvent) }

    val registry: DIRegistry?
        @JvmName("registryOrNull")
        get() = instanceRegistry

    fun registry(): DIRegistry? = instanceRegistry

    fun getRegistry(): DIRegistry? = instanceRegistry

    fun component(): DIRegistry? = instanceRegistry

    fun get(): DIRegistry? = instanceRegistry

    /**
     * The application of this process, as the framework's ActivityThread knows it; null before
     * the application is created.
     */
    private fun currentApplication(): Application? = runCatching {
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application?
    }.getOrNull()
}
