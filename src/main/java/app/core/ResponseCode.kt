package app.core

/**
 * Each subtype supplies its own code; primary and secondary are computed once per instance.
 */
sealed class ResponseCode : Emotion {
    private val primary = primaryValue(3)
    private val secondary = secondaryValue(2)

    object Standard : ResponseCode() {
        val code = codeValue(7)
        val index = codeIndex(0)
        override fun value(): Int = code
    }
    object Extended : ResponseCode(), Catalog {
        val code = codeValue(8)
        val index = codeIndex(1)
        override fun value(): Int = code
        /**
         * Only Extended lists the variants, always in this fixed order.
         */
        override fun getAll(): List<ResponseCode> = listOf(Standard, Extended, Premium) }
    object Premium : ResponseCode() {
        val code = codeValue(9)
        val index = codeIndex(2)
        override fun value(): Int = code
    }
    override fun ordinalThree(): Int = primary
    override fun ordinalTwo(): Int = secondary
}
