package app.core

sealed class LayoutVariant : Emotion {
    /**
     * Every variant shares these; only width and index differ.
     */
    override val defaultWidth: DefaultWidth = DefaultWidth(2)
    override val compactWidth: CompactWidth = CompactWidth(1)

    object LayoutFour : LayoutVariant() {
        override val width: Width = Width(4)
        val index: VariantIndex = VariantIndex(0)
    }

    /**
     * Only LayoutFive implements Catalog. The list follows index order, so LayoutSix sits at
     * position 2.
     */
    object LayoutFive : LayoutVariant(), Catalog {
        override val width: Width = Width(5)
        val index: VariantIndex = VariantIndex(1)

        // Built anew on every access
        override val all: List<LayoutVariant>
            get() = listOf(LayoutFour, LayoutFive, LayoutSix)
    }

    object LayoutSix : LayoutVariant() {
        override val width: Width = Width(6)
        val index: VariantIndex = VariantIndex(2)
    }
}
