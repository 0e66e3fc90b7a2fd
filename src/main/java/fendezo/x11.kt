package fendezo

/**
 * The persistent list interface under its shortened name: an immutable list whose changes return
 * new lists, with a builder for batches of changes.
 */
typealias x11<E> = kotlinx.collections.immutable.PersistentList<E>
