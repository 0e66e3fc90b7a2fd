/*
 * Wraps SharedPreferences as StringPreferences. Writes commit synchronously when useCommit is set
 * and otherwise apply asynchronously.
 */
package app.core

import android.content.SharedPreferences

internal class SharedPreferencesStore(
    private val delegate: SharedPreferences,
    private val useCommit: Boolean = false
) : StringPreferences {

    override fun getValue(key: String): String? {
        return when {
            // contains separates absent keys, which return null, from stored ones.
            delegate.contains(key) -> delegate.getString(key, "")
            else -> null
        }
    }

    override fun clear() {
        val editor = delegate.edit()
        // Each key is removed on a single editor, so all removals land in one commit or apply.
        delegate.all.keys.forEach { key ->
            editor.remove(key)
        }
        when {
            useCommit -> editor.commit()
            else -> editor.apply()
        }
    }

    override fun getString(key: String, defaultValue: String): String {
        // The elvis covers a null coming back from the platform call.
        return delegate.getString(key, defaultValue) ?: defaultValue
    }

    override fun putString(key: String, value: String) {
        val editor = delegate.edit().putString(key, value)
        when {
            useCommit -> editor.commit()
            else -> editor.apply()
        }
    }
}
