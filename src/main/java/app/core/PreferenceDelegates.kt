package app.core

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property stored in these preferences under key; it reads default until a value is written.
 * Writes are applied in the background, and later reads already see them.
 */
fun SharedPreferences.boolean(default: Boolean, key: String): ReadWriteProperty<Any?, Boolean> =
    object : ReadWriteProperty<Any?, Boolean> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean =
            getBoolean(key, default)

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
            edit().putBoolean(key, value).apply()
        }
    }

fun SharedPreferences.booleanPreference(key: String, default: Boolean): ReadWriteProperty<Any?, Boolean> =
    boolean(default, key)

/**
 * Like [boolean], for a text value.
 */
fun stringPreference(
    preferences: SharedPreferences,
    default: String,
    key: String
): ReadWriteProperty<Any?, String> =
    object : ReadWriteProperty<Any?, String> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): String =
            preferences.getString(key, default) ?: default

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
            preferences.edit().putString(key, value).apply()
        }
    }

/**
 * The app-private preferences file of this name.
 */
fun Context.getSharedPrefs(name: String): SharedPreferences =
    getSharedPreferences(name, Context.MODE_PRIVATE)

/**
 * Runs edit on an editor of the named file and applies the changes in the background.
 */
fun Context.editSharedPrefs(name: String, edit: SharedPreferences.Editor.() -> Unit) {
    getSharedPrefs(name).edit().apply(edit).apply()
}
