/*
 * Reads a body source's bytes and parses them into a CancellationReason.
 */
package app.core

internal fun BufferSource.toDomainModel(): CancellationReason =
    bytes()
        .let {
            ResponseBodySource.parse(it)
        }
