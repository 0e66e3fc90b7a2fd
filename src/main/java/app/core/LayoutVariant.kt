package app.core

sealed class LayoutVariant : Emotion {
    /**
     * Every variant shares these; only intensityId and index differ.
     */
    override val emotionId: Int = 2
    override val sortOrder: Int = 1

    object LayoutFour : LayoutVariant() {
        override val intensityId: Int = 4
        val index: Int = 0
    }

    /**
     * Only LayoutFive implements Catalog. The list follows index order, so LayoutSix sits at
     * position 2.
     */
    object LayoutFive : LayoutVariant(), Catalog {
        override val intensityId: Int = 5
        val index: Int = 1

        // Built anew on every call
        override fun getAll(): List<LayoutVariant> =
            listOf(LayoutFour, LayoutFive, LayoutSix)
    }

    object LayoutSix : LayoutVariant() {
        override val intensityId: Int = 6
        val index: Int = 2
    }
}
