package app.core

import android.content.Context

/** [ResourcesProvider] over the resources of [context], in the context's locale. */
class AndroidResourcesProvider(private val context: Context) : ResourcesProvider {
    override fun getString(id: Int): String = context.getString(id)

    override fun getString(id: Int, vararg formatArgs: Any?): String = context.getString(id, *formatArgs)

    // Without arguments the plural is returned as written, so one with no placeholders is not
    // formatted.
    override fun getQuantityString(id: Int, quantity: Int, vararg formatArgs: Any?): String =
        if (formatArgs.isEmpty()) {
            context.resources.getQuantityString(id, quantity)
        } else {
            context.resources.getQuantityString(id, quantity, *formatArgs)
        }

    override fun getStringArray(id: Int): Array<String> = context.resources.getStringArray(id)
}
