/*
 * Returns a new list where the first selector match is replaced, otherwise the element is
 * appended.
 */
package app.core

inline fun <reified T> List<T>.upsertBy(element: T, bySelector: (elem: T) -> Boolean): List<T> =
    indexOfFirst(bySelector).let { index ->
        if (index == -1) (this + element) else toMutableList().apply { set(index, element) }
    }
