package app.core

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import kotlin.reflect.KClass

/** Shows the list items of one class ([getItemClass]) in a view; [getItemKey] tells the items apart. */
abstract class ViewDelegate<T : Any, K> {
    abstract fun getItemClass(): KClass<*>

    abstract fun createView(viewGroup: ViewGroup): View

    abstract fun bind(viewOwner: ViewOwner, item: T, payload: T?)

    abstract fun getItemKey(data: T): K

    /** An item's view, with its binding made once. */
    class ViewOwner(val view: View) {
        val context: Context get() = view.context
        private var binder: Any? = null

        @Suppress("UNCHECKED_CAST")
        fun <B> getViewBinder(bind: (View) -> B): B = (binder ?: bind(view).also { binder = it }) as B

        fun getDrawable(id: Int): Drawable? = ContextCompat.getDrawable(context, id)?.mutate()

        fun getColor(id: Int): Int = ContextCompat.getColor(context, id)
    }
}
