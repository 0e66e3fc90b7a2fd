/*
 * Stores init params in a fragment's arguments under its runtime class name and reads them back
 * lazily on first access.
 */
package app.core

import android.os.Bundle
import androidx.fragment.app.Fragment

fun Fragment.setInitParams(
    initParams: InitParams,
) {
    val bundle = Bundle()
    bundle.putSerializable(javaClass.name, initParams)
    // Overwrites any arguments set before this call.
    arguments = bundle
}

private fun Fragment.requireInitParams(): InitParams =
    (arguments?.getSerializable(javaClass.name) ?: error("initParams should not be null")) as InitParams

@Suppress("UNCHECKED_CAST")
fun <T> Fragment.initParamsLazy(): Lazy<T> = lazy { requireInitParams() as T }
