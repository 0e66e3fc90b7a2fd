/*
 * Creates the view binding on first read and caches it. After clearBinding drops the cached
 * binding, the next read builds a new one.
 */
package app.core

import androidx.viewbinding.ViewBinding
import kotlin.reflect.KProperty

internal abstract class ViewBindingDelegate(
    private val viewBinder: (thisRef: Any) -> ViewBinding,
) : FragmentBindingProperty<Any, ViewBinding> {
    private var binding: ViewBinding? = null
    override fun clearBinding() {
        binding = null
    }

    override fun getValue(thisRef: Any, property: KProperty<*>): ViewBinding {
        return binding ?: viewBinder(thisRef).also { binding = it }
    }
}
