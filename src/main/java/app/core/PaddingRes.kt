package app.core

/**
 * Returns the int it is given: the sealed option classes write their fixed codes through it
 * (`PaddingRes.resolve(5)`, `PaddingRes.of(8)`).
 */
object PaddingRes {
    fun resolve(value: Int): Int = value

    fun of(value: Int): Int = value
}
