package app.core

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/** A read-only list Compose can skip on (stable). */
typealias ItemList<T> = ImmutableList<T>

fun <T> Iterable<T>.toItemList(): ItemList<T> = toImmutableList()
fun <T> emptyItemList(): ItemList<T> = kotlinx.collections.immutable.persistentListOf()
