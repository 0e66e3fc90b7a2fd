package app.core

/**
 * A read only set
 */
internal interface ReadOnlySet<E> : Set<E>, MutableListBase
