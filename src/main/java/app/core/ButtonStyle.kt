package app.core

/** How a card's small action button looks: its corners and whether it is filled or outlined. */
data class ButtonStyle(
    val cornerShape: CornerShape,
    val fill: ButtonFill,
) {
    enum class CornerShape { ROUND, CORNERS_8 }

    enum class ButtonFill { FILL, OUTLINED }
}
