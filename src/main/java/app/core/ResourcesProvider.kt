package app.core

import androidx.annotation.ArrayRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

/**
 * The app's strings for code that holds no Context, such as view models. With format arguments a
 * string is formatted as [android.content.res.Resources.getString] does.
 */
interface ResourcesProvider {
    fun getString(@StringRes id: Int): String

    fun getString(@StringRes id: Int, vararg formatArgs: Any?): String

    fun getQuantityString(@PluralsRes id: Int, quantity: Int, vararg formatArgs: Any?): String

    fun getStringArray(@ArrayRes id: Int): Array<String>

    fun getFormattedString(@StringRes id: Int, vararg formatArgs: Any?): String = getString(id, *formatArgs)

    fun formatString(@StringRes id: Int, vararg formatArgs: Any?): String = getString(id, *formatArgs)
}
