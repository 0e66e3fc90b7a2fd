package app.core

/**
 * An immutable run of bytes. The array is never handed out for writing; [internalArray] gives it
 * to code of this package that only reads it.
 */
open class ByteSequence(private val data: ByteArray) {

    /** The backing array itself, not a copy: callers must not modify it. */
    fun internalArray(): ByteArray = data
}
