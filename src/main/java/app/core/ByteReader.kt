/*
 * Adds a readBytes extension to ByteSource that defaults to the source's full length.
 */
package app.core

fun ByteSource.readBytes(byteCount: Int = length().toInt()): ByteArray = ByteSources.read(this, byteCount)
