package app.core

sealed class Spacing : Emotion {

    override val leading: PaddingRes = PaddingRes(4)

    override val trailing: MarginRes = MarginRes(3)

    object SmallSpacing : Spacing() {
        override val size: SizeRes = SizeRes(12)

        val weight: WeightRes = WeightRes(2)
    }

    object MediumSpacing : Spacing(), Emotion2 {
        override val size: SizeRes = SizeRes(11)

        val weight: WeightRes = WeightRes(1)

        /**
         * Lists the objects from largest to smallest; their sizes are 10, 11, 12 and weights 0, 1,
         * 2.
         */
        override fun getAll(): List<Spacing> = listOf(LargeSpacing, MediumSpacing, SmallSpacing)
    }

    object LargeSpacing : Spacing() {
        override val size: SizeRes = SizeRes(10)

        val weight: WeightRes = WeightRes(0)
    }
}
