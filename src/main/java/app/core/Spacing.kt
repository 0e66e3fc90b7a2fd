/*
 * Defines three singleton spacing levels that share emotionId and sortOrder, each with its own
 * intensityId and a weight from 2 (small) to 0 (large); MediumSpacing alone lists all levels,
 * largest first.
 */
package app.core

sealed class Spacing : Emotion {

    override val emotionId: Int = PaddingRes(4).value

    override val sortOrder: Int = MarginRes(3).value

    object SmallSpacing : Spacing() {
        override val intensityId: Int = SizeRes(12).value

        val weight: WeightRes = WeightRes(2)
    }

    object MediumSpacing : Spacing(), Emotion2 {
        override val intensityId: Int = SizeRes(11).value

        val weight: WeightRes = WeightRes(1)

        override fun getAll(): List<Spacing> = listOf(LargeSpacing, MediumSpacing, SmallSpacing)
    }

    object LargeSpacing : Spacing() {
        override val intensityId: Int = SizeRes(10).value

        val weight: WeightRes = WeightRes(0)
    }
}
