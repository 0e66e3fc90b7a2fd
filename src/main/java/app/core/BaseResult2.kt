/*
 * Defines a sealed result type with four abstract branches: no payload, raw bytes, one item, or a
 * suspending handler applied to a target.
 */
package app.core

sealed class BaseResult2 {
    abstract val timestamp: Long?
    open val extras: ResultExtras? get() = null
    /**
     * Subclasses that don't override this get AppScope.empty rather than null.
     */
    open val scope: AppScope get() = AppScope.empty
    open val error: ResultError? get() = null

    abstract class EmptyResult : BaseResult2()

    abstract class BytesResult : BaseResult2() {
        abstract val bytes: ByteArray
    }

    abstract class ItemResult : BaseResult2() {
        abstract val item: ResultItem
    }

    abstract class ContinuationResult : BaseResult2() {
        abstract suspend fun handle(target: ResultTarget)
    }
}
