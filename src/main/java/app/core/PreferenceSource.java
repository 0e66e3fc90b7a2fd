/*
 * Interface that supplies a SharedPreferences instance through its one getter.
 */
package app.core;

import android.content.SharedPreferences;

public abstract interface PreferenceSource {
   public abstract SharedPreferences getPreferences();
}
