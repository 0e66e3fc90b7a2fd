/*
 * Sealed set of three Emotion singletons, whose index values match their positions in Extended's
 * catalog list.
 */
package app.core

/**
 * Each subtype supplies its own intensityId; emotionId and sortOrder are shared.
 */
sealed class ResponseCode : Emotion {
    override val emotionId = 3
    override val sortOrder = 2

    object Standard : ResponseCode() {
        override val intensityId = 7
        val index = 0
    }
    object Extended : ResponseCode(), Catalog {
        override val intensityId = 8
        val index = 1
        /**
         * Only Extended implements Catalog. getAll returns all three subtypes in index order:
         * Standard, Extended, Premium.
         */
        override fun getAll(): List<ResponseCode> = listOf(Standard, Extended, Premium) }
    object Premium : ResponseCode() {
        override val intensityId = 9
        val index = 2
    }
}
