/*
 * Maps string keys to values, storing each under a MapKey made by StringNormalizer so lookups go
 * through that normalized form. Entries and keys are exposed as converted views over an
 * insertion-ordered LinkedHashMap, using the wrap and unwrap helpers to move between MapKey and
 * text.
 */
package app.core

class WrappedKeyMap : MutableMap<Any?, Any> {
    private val delegate = LinkedHashMap<MapKey, Any>()

    override val size: Int get() = delegate.size

    /**
     * Any non-String key finds nothing and returns null.
     */
    override fun get(key: Any?): Any? = when (key) {
        is String -> delegate[StringNormalizer.toKey(key)]
        else -> null
    }

    override fun containsKey(key: Any?): Boolean = when (key) {
        is String -> delegate.containsKey(MapKey(key))
        else -> false
    }

    override fun containsValue(value: Any): Boolean = delegate.containsValue(value)

    /**
     * Each delegate entry is shown through unwrap, and each incoming one is converted back through
     * wrap.
     */
    override val entries: MutableSet<MutableMap.MutableEntry<Any?, Any>>
        get() = MappedSet(delegate.entries, {it.unwrap()}) {it.wrap()}

    override val keys: MutableSet<Any?>
    get() = MappedSet(delegate.keys, {it.text()})  {StringNormalizer.toKey(it as String)}

    override val values: MutableCollection<Any>
    get() = delegate.values

    /**
     * The key is cast to String, so a non-String key throws ClassCastException.
     */
    override fun put(key: Any?, value: Any): Any? = delegate.put(StringNormalizer.toKey(key as String), value)

    override fun remove(key: Any?): Any? = when (key) {
        is String -> delegate.remove(StringNormalizer.toKey(key))
        else -> null
    }

    override fun putAll(from: Map<out Any?, Any>) {
        for (entry in from.entries)
        delegate.put(StringNormalizer.toKey(entry.key as String), entry.value)
    }

    override fun clear() = delegate.clear()
    override fun isEmpty(): Boolean = delegate.isEmpty()

    /**
     * Equal only to another WrappedKeyMap whose stored MapKey entries match.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is WrappedKeyMap -> other.delegate == delegate
            else -> false
        }
    }
    override fun hashCode(): Int = delegate.hashCode()

}


    fun MutableMap.MutableEntry<MapKey, Any>.unwrap(): MutableMap.MutableEntry<Any?, Any> = Entry(key.text(), value)
    fun MutableMap.MutableEntry<Any?, Any>.wrap(): MutableMap.MutableEntry<MapKey, Any> = Entry(StringNormalizer.toKey(key as String), value)
