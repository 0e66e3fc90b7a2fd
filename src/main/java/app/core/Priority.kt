/*
 * Defines three singleton priority levels that share emotionId and sortOrder from the base class,
 * each with its own intensityId and tag; Standard also lists every level.
 */
package app.core

sealed class Priority : Bounded {

    override val emotionId = PaddingRes.resolve(5)
    override val sortOrder = IntUtils2.identity(4)

    object Minimal : Priority() {
        override val intensityId = IntUtils.identity(13)
        val tag = ResourceIdsAlt.resolve(0)
    }

    object Standard : Priority(), Emotion2 {
        override val intensityId = IntUtils.identity(14)
        val tag = ResourceIdsAlt.resolve(1)

        // All levels, ordered by ascending code.
        override fun getAll(): List<Priority> {
            // The list order follows the intensityId arguments 13, 14 and 15.
            return listOf(Minimal, Standard, Alternate)
        }
    }

    object Alternate : Priority() {
        override val intensityId = IntUtils.identity(15)
        val tag = ResourceIdsAlt.resolve(2)
    }
}
