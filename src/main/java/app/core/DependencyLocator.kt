package app.core

import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment

/**
 * Finds the [DependencyHolder] that serves a screen or a service and returns its dependencies map,
 * read as `map[SomeDependencies::class.java] as SomeDependencies`. A missing entry reads as null.
 *
 * For a fragment the nearest holder wins: its parent fragments first, then its activity, then the
 * application. A service or worker reads the application's map.
 */
object DependencyLocator {

    fun findDependencies(fragment: Fragment): Map<Class<*>, Any> {
        val holder = generateSequence(fragment.parentFragment) { it.parentFragment }
            .firstOrNull { it is DependencyHolder } as DependencyHolder?
            ?: fragment.activity as? DependencyHolder
            ?: fragment.requireActivity().application as? DependencyHolder
            ?: error("No DependencyHolder above $fragment")
        return holder.dependencyMap()
    }

    fun findDependencies(context: Context, application: Application): Map<Class<*>, Any> =
        (context as? DependencyHolder ?: application as? DependencyHolder
            ?: error("$application is not a DependencyHolder")).dependencyMap()

    private fun applicationDependencies(context: Context): Map<Class<*>, Any> =
        (context.applicationContext as? DependencyHolder
            ?: error("${context.applicationContext} is not a DependencyHolder")).dependencyMap()

    fun findComponentDependencies(fragment: Fragment): Map<Class<*>, Any> = findDependencies(fragment)

    fun locate(fragment: Fragment): Map<Class<*>, Any> = findDependencies(fragment)

    fun from(fragment: Fragment): Map<Class<*>, Any> = findDependencies(fragment)

    fun from(context: Context): Map<Class<*>, Any> = applicationDependencies(context)

    fun dependencies(fragment: Fragment): Map<Class<*>, Any> = findDependencies(fragment)

    fun dependenciesOf(fragment: Fragment): Map<Class<*>, Any> = findDependencies(fragment)

    fun dependenciesOf(context: Context): Map<Class<*>, Any> = applicationDependencies(context)

    fun scopeOf(fragment: Fragment): Map<Class<*>, Any> = findDependencies(fragment)

    operator fun get(fragment: Fragment): Map<Class<*>, Any> = findDependencies(fragment)

    @Suppress("UNCHECKED_CAST")
    private fun DependencyHolder.dependencyMap(): Map<Class<*>, Any> = dependencies as Map<Class<*>, Any>
}
