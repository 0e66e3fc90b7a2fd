/*
 * Lazily creates a value and holds it softly, rebuilding it after the collector clears it.
 */
package app.core

import java.lang.ref.SoftReference

class CacheEntry {
  @JvmField @Volatile var reference = SoftReference<Any>(null)

  @Synchronized fun getOrCreate(factory: () -> Any) =
    reference.get() ?: factory().also { reference = SoftReference(it) }
}
