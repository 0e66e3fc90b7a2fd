/*
 * Wraps a fixed payload so refresh returns it unchanged; wrappers with equal payloads are equal.
 */
package app.core

internal class PayloadWrapper<T>(val payload: T) : SizeRefreshable<T> {
    override suspend fun refresh() = payload

    override fun equals(other: Any?) =
        other is PayloadWrapper<*> && payload == other.payload

    override fun hashCode() = payload.hashCode()
}
