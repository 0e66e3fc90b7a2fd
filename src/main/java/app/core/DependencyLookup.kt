/*
 * These top-level functions all resolve a fragment's dependency map through
 * DependencyLocator.findDependencies. They therefore share its search order and its error when no
 * holder is found.
 */
package app.core

import androidx.fragment.app.Fragment

// The same lookup as DependencyLocator.findDependencies, under the names the screens call it by.

fun Fragment.findComponentDependencies(): Map<Class<*>, Any> = DependencyLocator.findDependencies(this)

/**
 * The JVM name keeps this plain function from clashing with the extension above, which also
 * compiles to a static method taking a Fragment.
 */
@JvmName("findComponentDependenciesOf")
fun findComponentDependencies(fragment: Fragment): Map<Class<*>, Any> = DependencyLocator.findDependencies(fragment)

fun Fragment.findDependencies(): Map<Class<*>, Any> = DependencyLocator.findDependencies(this)

/**
 * Renamed for the same clash with the Fragment.findDependencies extension.
 */
@JvmName("findDependenciesOf")
fun findDependencies(fragment: Fragment): Map<Class<*>, Any> = DependencyLocator.findDependencies(fragment)

fun Fragment.findDependenciesMap(): Map<Class<*>, Any> = DependencyLocator.findDependencies(this)

fun Fragment.extensionDependencies(): Map<Class<*>, Any> = DependencyLocator.findDependencies(this)

fun Fragment.locator(): Map<Class<*>, Any> = DependencyLocator.findDependencies(this)

fun Fragment.di(): Map<Class<*>, Any> = DependencyLocator.findDependencies(this)

fun Fragment.getInjector(): Map<Class<*>, Any> = DependencyLocator.findDependencies(this)

fun Fragment.componentDependencies(): Map<Class<*>, Any> = DependencyLocator.findDependencies(this)

fun findDependencyMap(fragment: Fragment): Map<Class<*>, Any> = DependencyLocator.findDependencies(fragment)
