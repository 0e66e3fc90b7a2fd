/*
 * Pairs one page of loaded items, which may contain nulls, with its index.
 */
package app.core

class PageData(
    val data: List<Any?>,
    val pageIndex: Int
)
