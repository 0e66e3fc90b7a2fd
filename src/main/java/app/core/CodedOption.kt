/*
 * A fixed set of three coded options that share one emotionId and sortOrder and differ in
 * intensityId and ordinal. AllCodedOption also implements Emotion2 and returns every option.
 */
package app.core

sealed class CodedOption : Emotion {

    override val emotionId: Int = PaddingRes.resolve(6)

    override val sortOrder: Int = IntUtils2.identity(5)

    object FirstCodedOption : CodedOption() {

        override val intensityId: Int = IntUtils .identity(16)
        val ordinal = ResourceIdsAlt.resolve(0)
    }

    object AllCodedOption : CodedOption(), Emotion2 {

        override val intensityId: Int = IntUtils .identity(17)
        val ordinal = ResourceIdsAlt.resolve(1)

        /**
         * The list is ordered First, All, Second, with AllCodedOption itself in the middle.
         */
        override fun getAll(): List<CodedOption> =
            listOf(
                FirstCodedOption, this, SecondCodedOption
            )
    }

    object SecondCodedOption : CodedOption() {

        override val intensityId: Int = IntUtils .identity(18)
        val ordinal = ResourceIdsAlt.resolve(2)
    }
}
