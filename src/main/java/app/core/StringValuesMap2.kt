/*
 * Base multimap from names to ordered value lists. Case-insensitive instances use the map from
 * createMapForCaseInsensitiveList, and others use an insertion-ordered LinkedHashMap. Additions go
 * through validateValue, and new lists come from getOrCreateValues, which calls onNameAdded once
 * for each new name, so subclasses hook in by overriding these two.
 */
package app.core

abstract class StringValuesMap2(
    private val caseInsensitive: Boolean,
    initialCapacity: Int
) : StringValuesReadable {
    private val store: MutableMap<String, MutableList<String>> =
        if (caseInsensitive) createMapForCaseInsensitiveList() else LinkedHashMap(initialCapacity)

    final override fun caseInsensitive(): Boolean = caseInsensitive

    /**
     * Returns the stored mutable list itself, typed as List.
     */
    override fun get(name: String): List<String>? = store[name]

    override fun appendAll(stringValues: StringValues) {
        stringValues.forEach { name, values -> appendAll(name, values) }
    }

    override fun clear() {
        store.clear()
    }

    override fun contains(name: String): Boolean = store.containsKey(name)

    override fun appendAll(name: String, values: Iterable<String>) {
        val list = getOrCreateValues(name)
        for (item in values) {
            // Every value is validated before any is added, so a failing validateValue adds none
            // of them.
            validateValue(item)
        }
        list.addAll(values)
    }

    override fun append(name: String, value: String) {
        validateValue(value)
        getOrCreateValues(name).add(value)
    }

    override fun entries(): Set<Map.Entry<String, List<String>>> =
        ImmutableEntries.create(store.entries)

    open fun setValues(name: String, values: Iterable<String>) {
        // Only values not already stored are appended, and old values are never removed. For
        // example, stored [a, b] with values [b, c] gives [a, b, c]. Duplicates within values
        // itself are all added.
        val current = store[name]?.toSet() ?: setOf()

        val newValuesList = ArrayList<String>()
        // Don't put the value in the builder if its already there
        for (value in values) {
            if (value !in current) {
                newValuesList += value
            }
        }

        appendAll(name, newValuesList)
    }

    open fun containsValue(name: String, value: String): Boolean =
        store[name]?.contains(value) ?: false

    override fun isEmpty(): Boolean = store.isEmpty()

    fun getOrCreateValues(name: String): MutableList<String> =
        store.getOrPut(name) {
            onNameAdded(name)
            ArrayList()
        }

    open fun getFirstValue(name: String): String? = get(name)?.firstOrNull()

    /**
     * Exposes the live map, so changes made through it skip validateValue and onNameAdded.
     */
    fun getStore(): MutableMap<String, MutableList<String>> = store

    open fun remove(name: String) {
        store.remove(name)
    }

    open fun set(name: String, value: String) {
        // Validation runs before clearing, so a rejected value leaves the existing values in
        // place.
        validateValue(value)
        with(getOrCreateValues(name)) {
            clear()
            add(value)
        }
    }

    override fun names(): Set<String> = store.keys

    open fun validateValue(value: String) {}

    open fun onNameAdded(name: String) {}
}
