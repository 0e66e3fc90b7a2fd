package app.core

/**
 * The state of the user's health index, in the three button variants the health tab draws it with.
 * Screens name the states by what they mean: [Empty]/[NoData] (no tests taken yet: "take the
 * test"), [Pending]/[Loading] (tests begun, the index not computed yet: "continue") and [Ready]
 * (the index is computed: "view"). Each of those names is one of the three variants.
 */
sealed interface IndexValue {
    sealed interface Empty : IndexValue
    sealed interface NoData : IndexValue
    sealed interface Pending : IndexValue
    sealed interface Loading : IndexValue
    sealed interface Ready : IndexValue

    /** No tests taken yet. */
    data object FilledVariant : Empty, NoData

    /** Tests begun; the index is not computed yet. */
    data object PlainVariant : Pending, Loading

    /** The index is computed; [value] holds its score. */
    data class OutlinedVariant(val value: IndexScores) : Ready
}
