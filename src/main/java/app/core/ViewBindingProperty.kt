package app.core

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** A view binding read as a delegated property; [clearBinding] drops the one it holds. */
interface ViewBindingProperty<in R : Any, out T : Any> : ReadOnlyProperty<R, T> {
    fun clearBinding()
}

/** A [ViewBindingProperty] of a fragment's view. */
interface FragmentBindingProperty<in R : Any, out T : Any> : ViewBindingProperty<R, T>

/**
 * Binds with [viewBinder] on the first read and keeps the binding until the fragment's view is
 * destroyed; the next view gets a new one.
 */
fun <F : Any, T : Any> FragmentBindingProperty(viewBinder: (F) -> T): FragmentBindingProperty<F, T> =
    object : FragmentBindingProperty<F, T> {
        private var binding: T? = null

        override fun clearBinding() {
            binding = null
        }

        override fun getValue(thisRef: F, property: KProperty<*>): T {
            binding?.let { return it }
            val made = viewBinder(thisRef)
            (thisRef as? Fragment)?.viewLifecycleOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) = clearBinding()
            })
            binding = made
            return made
        }
    }
