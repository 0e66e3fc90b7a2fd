/*
 * Supplies a private SharedPreferences file behind the preferences provider contract and wipes
 * every key in it on clear2.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences

class PreferenceStorage(context: Context) : PreferencesProvider {
  override val preferences: SharedPreferences =
    context.getSharedPreferences(
      " come.core.team.acme.data.core.provider.preference.DEFAULT.STORAGE",
      Context.MODE_PRIVATE
    )

  /**
   * apply clears the values in memory at once and writes to disk in the background.
   */
  override fun clear2() {
    preferences.edit().clear().apply()
  }
}
