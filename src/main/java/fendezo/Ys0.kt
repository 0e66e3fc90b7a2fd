package fendezo

/**
 * The immutable list interface under its shortened name, as [x11.subList] returns it.
 */
typealias Ys0<E> = kotlinx.collections.immutable.ImmutableList<E>
