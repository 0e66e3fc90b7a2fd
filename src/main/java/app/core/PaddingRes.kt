package app.core

/**
 * A padding code of the option classes (Spacing.leading). Its companion returns the int it is
 * given: the sealed option classes write their fixed codes through it (`PaddingRes.resolve(5)`,
 * `PaddingRes.of(8)`).
 */
@JvmInline
value class PaddingRes(val value: Int) {
    companion object {
        fun resolve(value: Int): Int = value

        fun of(value: Int): Int = value
    }
}

/** A margin code of the option classes (Spacing.trailing). */
@JvmInline
value class MarginRes(val value: Int)

/** A size code of the option classes (Spacing.size). */
@JvmInline
value class SizeRes(val value: Int)

/** A weight code of the option classes (Spacing's weight). */
@JvmInline
value class WeightRes(val value: Int)
