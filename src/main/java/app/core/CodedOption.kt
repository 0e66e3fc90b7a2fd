package app.core

/**
 * All three options share primaryCode and secondaryCode; only AllCodedOption also implements
 * Emotion2.
 */
sealed class CodedOption : Emotion {

    override val primaryCode: Int = PaddingRes.resolve(6)

    override val secondaryCode: Int = IntUtils2.identity(5)

    object FirstCodedOption : CodedOption() {

        override val code: Int = IntUtils .identity(16)
        val ordinal = ResourceIdsAlt.resolve(0)
    }

    object AllCodedOption : CodedOption(), Emotion2 {

        override val code: Int = IntUtils .identity(17)
        val ordinal = ResourceIdsAlt.resolve(1)

        /**
         * Declaration order, with this object in the middle.
         */
        override val all: List<CodedOption>
            get() = listOf(
                FirstCodedOption, this, SecondCodedOption
            )
    }

    object SecondCodedOption : CodedOption() {

        override val code: Int = IntUtils .identity(18)
        val ordinal = ResourceIdsAlt.resolve(2)
    }
}
