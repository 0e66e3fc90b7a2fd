/*
 * Interface for a string key-value store, with a nested Defaults helper that fills in default
 * arguments for getString and put. The helpers read a bitmask: bit 2 replaces defaultValue with an
 * empty string and bit 4 replaces prefsName with an empty string. A non-null marker is rejected
 * with UnsupportedOperationException.
 */
package app.core;

public abstract interface KeyValueStore {
   public abstract String getString(String key, String defaultValue);

   public abstract void put(String key, String value, String prefsName);

   public abstract void remove(String key);

   public abstract void clear();

   public abstract boolean contains(String key);

   public abstract static class Defaults {
      // Fills in the default value selected by the bits of mask.
      public static String getStringWithDefault(KeyValueStore store, String key, String defaultValue, int mask, Object marker) {
         if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getString");
         } else {
            // Example: a mask of 2 calls getString(key, "") whatever defaultValue was passed,
            // while a mask of 0 passes the given defaultValue through unchanged.
            if ((mask & 2) != 0) {
               defaultValue = "";
            }

            return store.getString(key, defaultValue);
         }
      }

      // Fills in the default value selected by the bits of mask.
      public static void putWithDefault(KeyValueStore store, String key, String value, String prefsName, int mask, Object marker) {
         if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: put");
         } else {
            if ((mask & 4) != 0) {
               prefsName = "";
            }

            store.put(key, value, prefsName);
         }
      }
   }
}
