package app.core

/**
 * Returns the int it is given: the sealed option classes write their tags and ordinals through it
 * (`ResourceIdsAlt.resolve(0)`, `ResourceIdsAlt.of(1)`).
 */
object ResourceIdsAlt {
    fun resolve(value: Int): Int = value

    fun of(value: Int): Int = value
}
