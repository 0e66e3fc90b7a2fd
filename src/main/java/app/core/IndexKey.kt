/*
 * Wraps an Int in a sealed type with a fixed zero case.
 */
package app.core

sealed class IndexKey(val value: Int) {
    object Zero : IndexKey(0)
    class Sized(value: Int) : IndexKey(value)
}
