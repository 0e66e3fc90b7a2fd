/*
 * Builds persistent lists and maps from the shared empty instances and converts iterables to
 * persistent lists, adding the elements through addAll or a builder.
 */
package app.core

fun <E> emptyList(): PersistentList<E> = EmptyPersistentList.empty()

fun <E> listOf(vararg elements: E): PersistentList<E> =
    EmptyPersistentList.empty<E>().addAll(elements.asList())

fun <K, V> emptyMap(): PersistentMap<K, V> = MapAccess.empty()

fun <K, V> mapOf(vararg pairs: Pair<K, V>): PersistentMap<K, V> =
    MapAccess.empty<K, V>()
        .builder()
        .apply {
            putAll(
                pairs
            )
        }
        .build()

fun <E> PersistentList<E>.addAllTo(elements: Iterable<E>): PersistentList<E> {
    // Collections go straight to addAll. Any other iterable is fed to a mutable builder and then
    // built.
    return if (elements is Collection<E>) {
        addAll(elements)
    } else {
        builder().apply {
            addAll(elements)
        }.build()
    }
}

/**
 * Returns the receiver itself when it is already an ItemList; otherwise it is converted.
 */
public fun <E> Iterable<E>.asPersistentList(): ItemList<E> = this as? ItemList ?: toPersistentList()

public fun <E> Iterable<E>.toPersistentList(): PersistentList<E> {
    // A PersistentList is returned as is and a builder is built. Anything else is added to an
    // empty list.
    return when (this) {
        is PersistentList -> this
        is PersistentList.Builder -> build()
        else -> EmptyPersistentList.empty<E>().addAllTo(this)
    }
}
