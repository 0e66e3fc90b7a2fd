// Stand-ins for the kotlinx.collections.immutable internals that the first commit's copies of it (L-collections-immutable) use and the served 0.3.8 keeps internal, written from those copies' calls.
package app.core

/** The base that the copies' persistent list (PersistentCollection) adds its changes and builder to. */
interface PersistentContainer<out E> : Collection<E>

/** Index arithmetic of the vector's trie (TrieIterator): 32 slots a level, 5 bits of the index each. */
internal object TrieUtils {
    /** The slot at one level: the 5 bits of [index] from [shift] up. */
    fun indexSegment(index: Int, shift: Int): Int = (index shr shift) and 31
}
